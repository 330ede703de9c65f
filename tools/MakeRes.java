/*
 * MakeRes: writes every run-time resource of the 176x208 poker MIDlet into src/main/resources/.
 * Run from the repository root:  java tools/MakeRes.java
 *
 *   logo                    ordinary PNG, 176x208, blank placeholder
 *   ch                      sprite table and frame table (layout read by GrAPI.load_Res)
 *   m0 .. m27               images in GrAPI.loadImage's chunk layout (IHDR, PLTE, tRNS, IDAT + CRCs)
 *   f0, f1, f0.def, f1.def  two fonts drawn from DejaVu Sans (FontAPI.init / drawChar)
 *   t                       texts 0..78 as glyph indices (FontAPI.loadTextSet)
 *   change.amr, win.amr, lost.amr   silent AMR-NB files
 *
 * All art is blank placeholder art: plain fills, rings, panels, card faces made of a rank and a
 * suit sign, chips as coloured discs with their value. Nothing here is taken from any other source.
 */
import java.awt.*;
import java.awt.geom.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;
import java.util.List;
import java.util.zip.CRC32;
import javax.imageio.ImageIO;

/**
 * Draws every sprite into per-image atlases, records where each sub-image lands in the
 * sImg/sX/sY/sW/sH tables, and lists what each frame draws as (sub, x, y) entries. Serializing
 * starts only after all drawing is done: first the ch table from those tables and lists, then the
 * atlases as chunked images, then fonts, texts and sounds. The atlas, frame and glyph-width tables
 * are static and filled once per run, so the steps in main must keep their order.
 */
public class MakeRes {
    /**
     * Relative to the working directory, which is why the tool is run from the repository root;
     * main creates the directory if it is absent.
     */
    static final File OUT = new File("src/main/resources");
    /**
     * Absolute font directory; font() throws if a named file is not there, which stops the run
     * before any resource is written.
     */
    static final String DV = "/usr/share/fonts/truetype/dejavu/";
    /**
     * S sub-image ids (0..214), NFRAMES frame lists (0..113) and NIMG images, written as m0..m27.
     */
    static final int S = 215, NFRAMES = 114, NIMG = 28;
    /**
     * Parallel tables indexed by sub-image id: the image that holds the sub-image and its
     * rectangle there.
     */
    static final int[] sImg = new int[S], sX = new int[S], sY = new int[S], sW = new int[S], sH = new int[S];
    /**
     * One list per frame, each entry {sub, x, y}; writeCh writes the entries in insertion order.
     */
    static final List<List<int[]>> frames = new ArrayList<>();
    /**
     * Keyed by image id; each Atlas registers itself here, and the TreeMap keeps the ids sorted.
     */
    static final Map<Integer, Atlas> atlases = new TreeMap<>();

    // ---------------------------------------------------------------- images and sub-images
    static class Atlas {
        /**
         * Row packing: x and y mark the next free spot, rowH is the tallest sprite so far in the
         * current row, and W is the fixed width.
         */
        final int id, W; int x, y, rowH; BufferedImage img; Graphics2D g;
        Atlas(int id, int w, int h) {
            this.id = id; W = w; img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            g = img.createGraphics(); hints(g); atlases.put(id, this);
        }
        /** Places a w x h sprite, records it as sub-image 'sub' and returns a Graphics for it. */
        Graphics2D put(int sub, int w, int h) {
            // A sprite that would cross the right edge starts a new row one pixel below the
            // tallest sprite of the current row. Example in a 176-wide atlas: at x = 150, a
            // 56-wide panel wraps to x = 0.
            if (x + w > W) { x = 0; y += rowH + 1; rowH = 0; }
            sImg[sub] = id; sX[sub] = x; sY[sub] = y; sW[sub] = w; sH[sub] = h;
            // create(x, y, w, h) moves the origin to the slot and clips to it, so callers draw at
            // (0, 0) and nothing lands in a neighbouring slot.
            Graphics2D gg = (Graphics2D) g.create(x, y, w, h);
            // The one-pixel gap after each sprite keeps adjacent slots apart.
            x += w + 1; rowH = Math.max(rowH, h);
            return gg;
        }
        /**
         * Crops away the unused rows. An atlas with nothing placed has y + rowH = 0, and Math.max
         * keeps it 1 pixel tall.
         */
        BufferedImage done() { return img.getSubimage(0, 0, W, Math.max(1, y + rowH)); }
    }

    /**
     * Fractional metrics off keeps glyph advances at whole pixels, in line with the int widths
     * FontMetrics hands to makeFont.
     */
    static void hints(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
    }

    static Font font(String file, float size) throws Exception {
        return Font.createFont(Font.TRUETYPE_FONT, new File(DV + file)).deriveFont(size);
    }

    static Color c(int rgb) { return new Color(rgb); }
    /**
     * The alpha is in the top byte: 0xC0000000 is black at 192/255 opacity.
     */
    static Color ca(int argb) { return new Color(argb, true); }

    /** Draws s centred at (cx, cy) (cy = middle of the cap height), with an optional dark shadow. */
    static void text(Graphics2D g, String s, Font f, Color col, double cx, double cy, boolean shadow) {
        g.setFont(f);
        FontMetrics fm = g.getFontMetrics();
        // The horizontal centre comes from the advance width of the whole string.
        float x = (float) (cx - fm.stringWidth(s) / 2.0);
        // The baseline sits half a cap height below cy, with the cap height taken from the visual
        // bounds of "H", so capitals centre on cy at any font size.
        float y = (float) (cy + f.createGlyphVector(g.getFontRenderContext(), "H").getVisualBounds().getHeight() / 2);
        // The shadow sits one pixel down and to the right and is drawn first, so the text covers
        // it.
        if (shadow) { g.setColor(ca(0xC0000000)); g.drawString(s, x + 1, y + 1); }
        g.setColor(col); g.drawString(s, x, y);
    }

    static void panel(Graphics2D g, int w, int h, int fill, int border, int arc) {
        g.setColor(ca(fill)); g.fillRoundRect(0, 0, w, h, arc, arc);
        // The 1.5-pixel border is inset by one pixel and shrunk by 3, so the stroke stays inside
        // the w x h box.
        g.setColor(ca(border)); g.setStroke(new BasicStroke(1.5f)); g.drawRoundRect(1, 1, w - 3, h - 3, arc, arc);
    }

    // ---------------------------------------------------------------- frames
    static List<int[]> F(int k) { return frames.get(k); }
    /**
     * Appends to frame k; an index of NFRAMES or more throws, because main only creates lists
     * 0..NFRAMES-1.
     */
    static void e(int k, int sub, int x, int y) { F(k).add(new int[]{sub, x, y}); }
    /** A layout point: an entry the code reads but never draws (trailing entries). */
    static void p(int k, int x, int y) { e(k, 0, x, y); }

    /**
     * Small and big suit sub-images, in the clubs, diamonds, hearts, spades order of SUITS.
     */
    static final int[] SUIT_SUB_SMALL = {34, 35, 36, 37}, SUIT_SUB_BIG = {38, 39, 40, 41};
    static final String RANKS[] = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A"};
    static final String SUITS = "\u2663\u2666\u2665\u2660"; // clubs, diamonds, hearts, spades
    /**
     * Index i colours chip sub-image 44 + i; CHIP_TXT holds the matching label.
     */
    static final int[] CHIP_COL = {0xB0B0B0, 0xE8E0C0, 0xF0F0F0, 0xD02020, 0x2050D0, 0x20A040, 0xE08020, 0x202020, 0x9030C0, 0xE0C020};
    static final String[] CHIP_TXT = {".1", ".5", "1", "5", "10", "25", "50", "100", "500", "1K"};

    static void cardFace(int frame, int n) {       // card id 40+n: suit n/13, column n%13 (rank 2..A)
        // Example: n = 47 gives suit 3 (spades) and column 8, the rank "10", drawn from black rank
        // sub 8 + 8 = 16, with suit signs 37 and 41.
        int suit = n / 13, col = n % 13;
        // Suits 1 and 2 (diamonds, hearts) take the red rank row 21..33; the others take the black
        // row 8..20.
        boolean red = suit == 1 || suit == 2;
        e(frame, 43, 0, 0);
        e(frame, (red ? 21 : 8) + col, 2, 2);
        e(frame, SUIT_SUB_SMALL[suit], 3, 13);
        e(frame, SUIT_SUB_BIG[suit], 10, 18);
    }

    public static void main(String[] a) throws Exception {
        // Set before the first AWT call, so fonts and images work without a display.
        System.setProperty("java.awt.headless", "true");
        OUT.mkdirs();
        // Every frame list exists up front, so e() can fill frames in any order.
        for (int i = 0; i < NFRAMES; i++) frames.add(new ArrayList<>());
        Font bold = font("DejaVuSansCondensed-Bold.ttf", 10f), tiny = font("DejaVuSansCondensed-Bold.ttf", 7f);
        Font tiny6 = font("DejaVuSansCondensed-Bold.ttf", 6f);
        Font big = font("DejaVuSans.ttf", 15f), sym9 = font("DejaVuSans.ttf", 9f);
        Font mono = font("DejaVuSansMono-Bold.ttf", 11f), mono12 = font("DejaVuSansMono-Bold.ttf", 12f);

        // Images 0 and 1 (briefly hold the font images), 4..7 (fill triggers): 1x1 each.
        for (int id : new int[]{0, 1, 4, 5, 6, 7}) new Atlas(id, 1, 1);
        // Sub-images 4..7 are the whole 1x1 images 4..7, placed at (0, 0) by the arrays' default
        // values.
        for (int s = 4; s <= 7; s++) { sImg[s] = s; sW[s] = 1; sH[s] = 1; }

        // ---- image 8: small UI pieces, digits, chips
        Atlas ui = new Atlas(8, 176, 200);
        ui.put(0, 1, 1);                                      // sub 0: the layout point, 1x1 clear
        // Every other sub-image defaults to 1x1 at (0, 0) of image 8, which is the clear pixel
        // just placed as sub 0. Ids with no art of their own therefore still point at valid
        // pixels. Later put calls overwrite these entries.
        for (int s = 1; s < S; s++) if (s < 4 || s > 7) { sImg[s] = 8; sW[s] = 1; sH[s] = 1; } // default
        // Each row holds the sub-image, 1 for an upward triangle (apex at the top) or 0 for a
        // downward one, and the ARGB colour; 97 and 98 are bright, 101 and 102 faint.
        int[][] arrows = {{97, 1, 0xFFFFE060}, {101, 1, 0x70FFFFFF}, {98, 0, 0xFFFFE060}, {102, 0, 0x70FFFFFF}};
        for (int[] ar : arrows) {
            Graphics2D g = ui.put(ar[0], 9, 6);
            Path2D t = new Path2D.Double();
            if (ar[1] == 1) { t.moveTo(0, 6); t.lineTo(4.5, 0); t.lineTo(9, 6); } else { t.moveTo(0, 0); t.lineTo(4.5, 6); t.lineTo(9, 0); }
            t.closePath(); g.setColor(ca(ar[2])); g.fill(t);
        }
        { Graphics2D g = ui.put(133, 7, 7); Path2D d = new Path2D.Double();   // menu marker
          d.moveTo(3.5, 0); d.lineTo(7, 3.5); d.lineTo(3.5, 7); d.lineTo(0, 3.5); d.closePath();
          g.setColor(c(0xFFD040)); g.fill(d); }
        { Graphics2D g = ui.put(124, 12, 10); Path2D d = new Path2D.Double();  // bobbing cursor
          d.moveTo(0.5, 0.5); d.lineTo(11.5, 0.5); d.lineTo(6, 9.5); d.closePath();
          g.setColor(c(0xFFE040)); g.fill(d); g.setColor(c(0x402000)); g.setStroke(new BasicStroke(1f)); g.draw(d); }
        for (int s = 125; s <= 126; s++) { Graphics2D g = ui.put(s, 56, 18); panel(g, 56, 24, 0xFF101828, 0xFF8090B0, 10); }
        { Graphics2D g = ui.put(213, 60, 20); panel(g, 60, 20, 0xF0101828, 0xFFFFE060, 8);   // wait indicator
          g.setColor(c(0xFFE060)); for (int i = 0; i < 3; i++) g.fillOval(17 + i * 10, 7, 6, 6); }
        // Sub-images 127..129 are crosses of 9, 7 and 5 pixels, each with a 3-pixel dot at the
        // centre.
        int[] starSz = {9, 7, 5};
        for (int i = 0; i < 3; i++) { int z = starSz[i]; Graphics2D g = ui.put(127 + i, z, z);
            g.setColor(c(0xFFFFC0)); g.fillRect(z / 2, 0, 1, z); g.fillRect(0, z / 2, z, 1); g.fillOval(z / 2 - 1, z / 2 - 1, 3, 3); }
        // White shadowed digits 0..9 are sub-images 64..73; 75 is a dollar sign and 76 a decimal
        // point.
        for (int d = 0; d <= 9; d++) text(ui.put(64 + d, 7, 10), "" + d, mono, c(0xFFFFFF), 3.5, 5, true);
        text(ui.put(75, 7, 10), "$", mono, c(0xFFE060), 3.5, 5, true);
        { Graphics2D g = ui.put(76, 3, 10); g.setColor(c(0xFFFFFF)); g.fillRect(1, 8, 2, 2); }
        // Green digits without a shadow are 77..86; sub 89 is a plain cell in the same dark green
        // as the fill of cash panel 113.
        for (int d = 0; d <= 9; d++) text(ui.put(77 + d, 8, 12), "" + d, mono12, c(0x80FF80), 4, 6, false);
        { Graphics2D g = ui.put(89, 8, 12); g.setColor(c(0x0C200C)); g.fillRect(0, 0, 8, 12); }
        for (int i = 0; i < 10; i++) {                        // chips 44..53: values 0.1 .. 1000
            Graphics2D g = ui.put(44 + i, 16, 16);
            g.setColor(c(CHIP_COL[i])); g.fillOval(0, 0, 16, 16);
            // A dashed white ring: butt caps, miter joins, and dashes and gaps of 2.5 pixels.
            g.setColor(ca(0xFFFFFFFF)); g.setStroke(new BasicStroke(1.5f, 0, 0, 1f, new float[]{2.5f, 2.5f}, 0)); g.drawOval(1, 1, 13, 13);
            g.setColor(c(0x000000)); g.setStroke(new BasicStroke(1f)); g.drawOval(0, 0, 15, 15);
            // The light oval sits under the label drawn next.
            g.setColor(ca(0xF0FFFFFF)); g.fillOval(2, 4, 12, 8);
            // Text antialiasing is turned off for the tiny labels; the hint is set on this slot's
            // own Graphics copy, so later sprites keep antialiasing.
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            // Labels longer than two characters get the 6 pt font: "100" uses 6 pt, while ".5" and
            // "50" use 7 pt.
            text(g, CHIP_TXT[i], CHIP_TXT[i].length() > 2 ? tiny6 : tiny, c(0x000000), 8, 8, false);
        }
        { Graphics2D g = ui.put(54, 16, 16); g.setColor(ca(0x70000000)); g.fillOval(0, 3, 16, 11); }
        { Graphics2D g = ui.put(55, 16, 16); g.setColor(c(0xFFFF40)); g.setStroke(new BasicStroke(2f)); g.drawRect(1, 1, 14, 14); }
        { Graphics2D g = ui.put(42, 8, 16); g.setColor(c(0x2A1A0C)); g.fillRect(0, 0, 8, 16); }

        // ---- image 2: cards
        Atlas cards = new Atlas(2, 128, 120);
        { Graphics2D g = cards.put(43, 26, 34); panel(g, 26, 34, 0xFFFFFFFF, 0xFF606060, 6); }
        { Graphics2D g = cards.put(62, 26, 34); panel(g, 26, 34, 0xFF2040A0, 0xFFFFFFFF, 6);
          // Lines of slope 1, 5 pixels apart, start 34 pixels left of the card so the stripes
          // cover all of it; the slot clip cuts them at the edges.
          g.setColor(c(0x6080E0)); for (int i = -34; i < 26; i += 5) g.drawLine(i, 0, i + 34, 34); }
        for (int col = 0; col < 13; col++) {
            // Rank column col is black sub 8 + col and red sub 21 + col, matching cardFace.
            text(cards.put(8 + col, 12, 10), RANKS[col], bold, c(0x000000), 6, 5, false);
            text(cards.put(21 + col, 12, 10), RANKS[col], bold, c(0xD00000), 6, 5, false);
        }
        for (int s = 0; s < 4; s++) {
            Color col = (s == 1 || s == 2) ? c(0xD00000) : c(0x000000);
            text(cards.put(SUIT_SUB_SMALL[s], 8, 8), SUITS.substring(s, s + 1), sym9, col, 4, 4, false);
            text(cards.put(SUIT_SUB_BIG[s], 14, 14), SUITS.substring(s, s + 1), big, col, 7, 7, false);
        }

        // ---- image 3: table pieces
        Atlas tb = new Atlas(3, 176, 160);
        { Graphics2D g = tb.put(110, 24, 24); g.setColor(ca(0x40FFFFFF)); g.fillOval(1, 1, 22, 22);
          g.setColor(c(0xFFFFFF)); g.setStroke(new BasicStroke(1.5f)); g.drawOval(1, 1, 22, 22); }
        { Graphics2D g = tb.put(111, 20, 20); g.setColor(ca(0x40FFE060)); g.fillOval(1, 1, 18, 18);
          g.setColor(c(0xFFE060)); g.setStroke(new BasicStroke(1.5f, 0, 0, 1f, new float[]{3f, 2f}, 0)); g.drawOval(1, 1, 18, 18); }
        { Graphics2D g = tb.put(112, 80, 18); panel(g, 80, 18, 0xE0101010, 0xFFB0B0B0, 8); }
        { Graphics2D g = tb.put(113, 80, 19); panel(g, 80, 19, 0xFF0C200C, 0xFFB0B0B0, 8);
          text(g, "$", mono, c(0xFFE060), 7, 9, false); g.setColor(c(0x80FF80)); g.fillRect(53, 12, 2, 2); }
        { Graphics2D g = tb.put(115, 150, 22); panel(g, 150, 22, 0xF0102030, 0xFFFFE060, 12); }
        { Graphics2D g = tb.put(116, 166, 40); g.setColor(ca(0x30FFFFFF)); g.fillRoundRect(0, 0, 166, 40, 10, 10); }
        { Graphics2D g = tb.put(118, 166, 20); panel(g, 166, 20, 0xFF2A1A0C, 0xFFFFE060, 6); }
        String[] caps = {"ANTE", "BONUS", "BET"};
        // Captions: 119 ANTE, 120 BONUS, 121 BET.
        for (int i = 0; i < 3; i++) { Graphics2D g = tb.put(119 + i, 24, 8); text(g, caps[i], tiny, c(0xFFFFFF), 12, 4, true); }

        // ---- image 9: message box and page panel; 25: table felt; 26: menu panel; 27: title art
        Atlas pn = new Atlas(9, 168, 340);
        { Graphics2D g = pn.put(132, 164, 162); panel(g, 164, 162, 0xFA102030, 0xFFFFE060, 14);
          // A darker bar across the top of the box.
          g.setColor(c(0x284868)); g.fillRoundRect(4, 4, 156, 16, 8, 8); }
        { Graphics2D g = pn.put(131, 168, 170); panel(g, 168, 170, 0xE8102030, 0xFF8090B0, 14);
          g.setColor(c(0x284868)); g.fillRoundRect(4, 4, 160, 16, 8, 8); }
        Atlas felt = new Atlas(25, 172, 160);
        { Graphics2D g = felt.put(134, 168, 146); g.setColor(ca(0x40000000)); g.fillRoundRect(0, 0, 168, 146, 60, 60);
          g.setColor(ca(0x80FFE060)); g.setStroke(new BasicStroke(2f)); g.drawRoundRect(2, 2, 164, 142, 56, 56); }
        Atlas mp = new Atlas(26, 150, 122);
        { Graphics2D g = mp.put(130, 148, 120); panel(g, 148, 120, 0xE8100810, 0xFFFFD040, 16); }
        Atlas ti = new Atlas(27, 160, 60);
        { Graphics2D g = ti.put(135, 160, 56); panel(g, 160, 56, 0xFF102818, 0xFFFFE060, 16);
          for (int s = 0; s < 4; s++) text(g, SUITS.substring(s, s + 1), font("DejaVuSans.ttf", 28f),
                  (s == 1 || s == 2) ? c(0xE03030) : c(0xF0F0F0), 35 + s * 30, 28, true); }
        // ---- images 10..24: one plain picture per table and stage (room r, stage s shows s+1 marks)
        int[] roomCol = {0x1E6E2E, 0x6E2040, 0xA04010};
        // Picture i is image 10 + i and sub-image 140 + i, for room i / 5 and stage i % 5.
        // Example: i = 7 is room index 1, labelled "2", at stage 2, with marks 0..2 lit.
        for (int i = 0; i < 15; i++) {
            Atlas pic = new Atlas(10 + i, 60, 34);
            Graphics2D g = pic.put(140 + i, 60, 34);
            // OR-ing in 0xFF000000 makes the room colour opaque when panel passes it to ca.
            panel(g, 60, 34, 0xFF000000 | roomCol[i / 5], 0xFFFFE060, 10);
            text(g, "" + (i / 5 + 1), font("DejaVuSans-Bold.ttf", 14f), c(0xFFFFFF), 30, 11, true);
            for (int s = 0; s < 5; s++) { g.setColor(s <= i % 5 ? c(0xFFE060) : ca(0x50FFFFFF)); g.fillOval(7 + s * 10, 22, 7, 7); }
        }
        // -------------------------------------------------------------- frames (176x208 screen)
        // 0: title (kept as Dev.img_game): green fill, title art, a royal flush, a row of chips
        e(0, 4, 0, 0); e(0, 135, 8, 14);
        // n runs 47..51: spades, columns 8..12, so the row shows 10 J Q K A; subs 37 and 41 are
        // the spade signs.
        for (int i = 0; i < 5; i++) { int n = 3 * 13 + 8 + i; int x = 17 + 28 * i;
            e(0, 43, x, 86); e(0, 8 + n % 13, x + 2, 88); e(0, 37, x + 3, 99); e(0, 41, x + 10, 104); }
        // Ten chips, 16 pixels apart, from x = 8 to x = 152.
        for (int i = 0; i < 10; i++) e(0, 44 + i, 8 + 16 * i, 140);
        // 1..6: stars over the title
        int[][] st = {{30, 20}, {140, 60}, {90, 84}, {20, 130}, {160, 120}, {60, 62}, {110, 20}, {150, 150}, {40, 160}};
        // Each of frames 1..6 gets three stars, at position (2k + 3j) mod 9 with sub 127 + (k + j)
        // mod 3. Example: k = 1, j = 0 places sub 128 at (90, 84).
        for (int k = 1; k <= 6; k++) for (int j = 0; j < 3; j++) { int[] q = st[(k * 2 + j * 3) % st.length]; e(k, 127 + (k + j) % 3, q[0], q[1]); }
        // 8: main menu (t=6): arrows, text box, soft-key label points
        e(8, 7, 0, 0); e(8, 130, 14, 40);
        // The same chip row as the title, at y = 14.
        for (int i = 0; i < 10; i++) e(8, 44 + i, 8 + 16 * i, 14);
        p(8, 84, 46); p(8, 84, 150); p(8, 20, 50); p(8, 156, 158); p(8, 28, 200); p(8, 148, 200);
        // 9: sub-menus and text pages (t=7): arrows, title, text box, labels
        e(9, 4, 0, 0); e(9, 131, 4, 14);
        p(9, 84, 35); p(9, 84, 168); p(9, 88, 29); p(9, 16, 42); p(9, 160, 159); p(9, 28, 200); p(9, 148, 200);
        p(10, 84, 35); p(10, 84, 168);                       // read only for long lists on frame 9
        // 13: table overlay: bet panel, three boxes (bonus ring above, ante ring below)
        e(13, 121, 66, 26); e(13, 112, 92, 21);
        // Box centres are x = 32, 88 and 144. The 20-wide bonus ring sits 10 pixels left of
        // centre, and the 24-wide ante ring and captions sit 12 pixels left, so each is centred.
        for (int b = 0; b < 3; b++) { int x = 32 + 56 * b;
            e(13, 111, x - 10, 114); e(13, 110, x - 12, 144); e(13, 120, x - 12, 135); e(13, 119, x - 12, 169); }
        // 14..28: table background per room and stage (t=2): fill, felt, stage picture; label points
        int[] roomFill = {4, 7, 5};
        // Frame 14 + i shows picture 140 + i. Example: room index 2 at stage 3 is i = 13, which
        // gives frame 27, fill 5 and picture 153.
        for (int i = 0; i < 15; i++) { int k = 14 + i;
            e(k, roomFill[i / 5], 0, 0); e(k, 134, 4, 42); e(k, 140 + i, 58, 44);
            p(k, 28, 200); p(k, 148, 200); }
        for (int b = 0; b < 3; b++) p(29, 32 + 56 * b, 106);                 // box cursor points
        for (int b = 0; b < 3; b++) p(30, 32 + 56 * b, 156);                 // ante stacks
        for (int b = 0; b < 3; b++) p(30, 32 + 56 * b, 124);                 // bonus stacks
        // 31: chip screen (t=9): fill, felt, ante/bonus spots, bet panel, strip frame; 9 points
        e(31, 6, 0, 0); e(31, 134, 4, 42); e(31, 121, 66, 26); e(31, 112, 92, 21);
        // Ante ring at x 44 and bonus ring at x 108, each with its caption below.
        e(31, 110, 44, 108); e(31, 119, 44, 136); e(31, 110, 108, 108); e(31, 120, 108, 136);
        e(31, 118, 5, 160);
        // These three points at the origin come before the six positioned points in the frame's
        // entry order.
        p(31, 0, 0); p(31, 0, 0); p(31, 0, 0);
        p(31, 56, 120); p(31, 120, 120); p(31, 8, 162); p(31, 168, 178); p(31, 28, 200); p(31, 148, 200);
        p(32, 56, 104); p(32, 120, 104);                                      // chip-screen cursor points
        // 35: cash desk (t=8): panel with '$' and the decimal point; digit slots 7..1, one spare
        e(35, 113, 2, 1);
        // Seven digit-slot x positions, 8 apart, except for a 10-pixel step between 46 and 56.
        int[] slotX = {14, 22, 30, 38, 46, 56, 64};
        for (int x : slotX) p(35, x, 4);
        p(35, 0, 0);
        // 36: card table: fill, dealer and player zones, three stack spots
        e(36, 4, 0, 0); e(36, 116, 5, 21); e(36, 116, 5, 147);
        // Spots are listed at x 40, 136 and 88: ANTE on the left, BONUS on the right and, for i =
        // 2, the BET caption in the middle.
        int[] stackX = {40, 136, 88};
        for (int i = 0; i < 3; i++) { e(36, 110, stackX[i] - 12, 96); e(36, i == 2 ? 121 : 119 + i, stackX[i] - 12, 120); }
        // 38: table points [0..6] (player span [1],[2], dealer span [4],[5]); ante, bonus, bet stacks
        p(38, 15, 150); p(38, 15, 150); p(38, 49, 150); p(38, 15, 24); p(38, 15, 24); p(38, 49, 24); p(38, 88, 24);
        p(38, stackX[0], 108); p(38, stackX[1], 108); p(38, stackX[2], 108);
        // Five points 30 pixels apart, from x = 28 to x = 148.
        for (int i = 0; i < 5; i++) p(39, 28 + 30 * i, 140);                 // card cursor points
        // Card n (0..51) is frame 40 + n, ending at frame 91.
        for (int n = 0; n < 52; n++) cardFace(40 + n, n);
        e(93, 62, 0, 0);                                                      // card back
        e(98, 124, 0, 0);                                                     // cursor
        // 99: message box (t=7): arrows at the right edge, title, text box, labels
        e(99, 132, 6, 24);
        p(99, 160, 52); p(99, 160, 160); p(99, 88, 36); p(99, 18, 53); p(99, 158, 163); p(99, 28, 200); p(99, 148, 200);
        e(101, 125, 0, 190); e(102, 126, 120, 190);                          // soft-key backgrounds
        e(103, 115, 13, 62); p(103, 88, 73);                                  // dealer speech bubble

        // Runs after every put and e call, because it serializes the finished geometry and frame
        // tables.
        writeCh();
        for (int id = 0; id < NIMG; id++) {
            Atlas at = atlases.get(id);
            // An id with no atlas is written as a blank 1x1 image, so all NIMG files are written.
            BufferedImage im = at != null ? at.done() : new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            write("m" + id, chunked(im));
        }
        // The logo is written as an ordinary PNG, not in the chunked layout.
        BufferedImage logo = new BufferedImage(176, 208, BufferedImage.TYPE_INT_RGB);
        Graphics2D lg = logo.createGraphics(); lg.setColor(c(0x202020)); lg.fillRect(0, 0, 176, 208);
        lg.setColor(c(0x404040)); lg.drawRect(2, 2, 171, 203);
        ByteArrayOutputStream lb = new ByteArrayOutputStream(); ImageIO.write(logo, "png", lb); write("logo", lb.toByteArray());

        // The fonts must be made before writeTexts, whose width checks read the glyphW table that
        // these calls fill.
        makeFont(0, font("DejaVuSansCondensed-Bold.ttf", 10f), c(0xFFE9A0));
        makeFont(1, font("DejaVuSans.ttf", 10f), c(0xFFFFFF));
        writeTexts();
        // Six header bytes plus 50 one-byte frames make 56 bytes; the three files are identical.
        byte[] amr = new byte[6 + 50];
        System.arraycopy("#!AMR\n".getBytes("US-ASCII"), 0, amr, 0, 6);
        Arrays.fill(amr, 6, amr.length, (byte) 0x7C);         // NO_DATA frames: silence
        for (String n : new String[]{"change.amr", "win.amr", "lost.amr"}) write(n, amr);
        System.out.println("written to " + OUT);
    }

    // ---------------------------------------------------------------- /ch
    static void writeCh() throws IOException {
        // Layout, all big-endian: S; S image bytes; S x shorts, then S y, S w and S h; S zero
        // bytes; the offset count followed by NFRAMES + 1 offsets; the entry count; then every
        // entry's sub, then every x, then every y.
        ByteArrayOutputStream b = new ByteArrayOutputStream(); DataOutputStream d = new DataOutputStream(b);
        d.writeShort(S);
        for (int i = 0; i < S; i++) d.writeByte(sImg[i]);
        for (int[] arr : new int[][]{sX, sY, sW, sH}) for (int i = 0; i < S; i++) d.writeShort(arr[i]);
        for (int i = 0; i < S; i++) d.writeByte(0);
        // The offset count is NFRAMES + 1 because the end of the last frame is written as a final
        // offset, so frame k's entries are indices off[k] .. off[k + 1] - 1.
        int n = 0; d.writeShort(NFRAMES + 1);
        for (List<int[]> f : frames) { d.writeShort(n); n += f.size(); }
        d.writeShort(n);
        // The total again, as the length of the three entry arrays that follow.
        d.writeShort(n);
        // Three passes over all entries: k = 0 writes the subs, 1 the xs and 2 the ys.
        for (int k = 0; k < 3; k++) for (List<int[]> f : frames) for (int[] en : f) d.writeShort(en[k]);
        // Checked before the write, so a short table means this run writes no ch.
        if (n < 134) throw new IllegalStateException("too few frame entries");
        write("ch", b.toByteArray());
    }

    // ---------------------------------------------------------------- chunked PNG (GrAPI.loadImage)
    static byte[] chunked(BufferedImage im) throws IOException {
        // Encodes with ImageIO and then reads back the standard PNG: an 8-byte signature, then
        // chunks of length, type, data and CRC.
        ByteArrayOutputStream png = new ByteArrayOutputStream(); ImageIO.write(im, "png", png);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(png.toByteArray()));
        in.skipBytes(8);
        Map<String, ByteArrayOutputStream> ch = new HashMap<>();
        while (in.available() > 0) {
            // The original CRC is read and dropped; a new one is computed once chunks of the same
            // type have been merged.
            int len = in.readInt(); byte[] t = new byte[4]; in.readFully(t); byte[] data = new byte[len]; in.readFully(data); in.readInt();
            // Chunks of the same type are joined, so several IDAT chunks become one continuous
            // zlib stream; IEND is read but never written.
            ch.computeIfAbsent(new String(t, "US-ASCII"), k -> new ByteArrayOutputStream()).write(data);
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream(); DataOutputStream d = new DataOutputStream(b);
        for (String t : new String[]{"IHDR", "PLTE", "tRNS", "IDAT"}) {
            ByteArrayOutputStream c = ch.get(t);
            // A chunk the encoder did not produce is written as length -1, with no data and no
            // CRC.
            if (c == null) { d.writeShort(-1); continue; }
            byte[] data = c.toByteArray();
            // Lengths are written as shorts, so a chunk over 32767 bytes stops the build.
            if (data.length > 32767) throw new IllegalStateException(t + " too long: " + data.length);
            // The CRC32 covers the type and the data, as PNG defines it.
            CRC32 crc = new CRC32(); crc.update(t.getBytes("US-ASCII")); crc.update(data);
            d.writeShort(data.length); d.write(data); d.writeInt((int) crc.getValue());
        }
        return b.toByteArray();
    }

    static void write(String name, byte[] data) throws IOException {
        try (FileOutputStream o = new FileOutputStream(new File(OUT, name))) { o.write(data); }
    }

    // ---------------------------------------------------------------- fonts (FontAPI.init, drawChar)
    static final int N = 127, FH = 16, BASE = 12, SPACE = 2, SHADOW = 0;
    /**
     * Advance widths per font and character, filled by makeFont and read by width().
     */
    static final int[][] glyphW = new int[2][N];

    static void makeFont(int idx, Font f, Color fg) throws IOException {
        BufferedImage tmp = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D tg = tmp.createGraphics(); hints(tg); tg.setFont(f);
        FontMetrics fm = tg.getFontMetrics();
        byte[] X = new byte[N], Y = new byte[N], W = new byte[N];
        int x = 0, y = 0, maxW = 0;
        // Glyphs 33..126 are laid out in rows; codes below 33 keep a zero position and width.
        for (int ch = 33; ch < 127; ch++) {
            int w = fm.charWidth(ch);
            // The wrap test runs before a glyph is placed, so every X is at most 127 and fits a
            // signed byte, though a row can extend past 127.
            if (x > 127) { x = 0; y += FH; }
            X[ch] = (byte) x; Y[ch] = (byte) y; W[ch] = (byte) w; glyphW[idx][ch] = w;
            x += w; maxW = Math.max(maxW, x);
        }
        // Y is stored in a byte too, so a ninth row of 16 pixels stops the build.
        if (y > 127) throw new IllegalStateException("font grid too tall");
        // The width is the end of the longest row; the height is the last row's y plus one row.
        BufferedImage img = new BufferedImage(maxW, y + FH, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics(); hints(g); g.setFont(f);
        for (int ch = 33; ch < 127; ch++) {
            // Clipping to the glyph's cell keeps the shadow and any overhang out of neighbouring
            // cells.
            g.setClip(X[ch], Y[ch], W[ch], FH);
            String s = String.valueOf((char) ch);
            g.setColor(ca(0xE0000000)); g.drawString(s, X[ch] + 1, Y[ch] + BASE + 1);
            g.setColor(fg); g.drawString(s, X[ch], Y[ch] + BASE);
        }
        write("f" + idx, chunked(img));
        ByteArrayOutputStream b = new ByteArrayOutputStream(); DataOutputStream d = new DataOutputStream(b);
        // .def layout: N, then N X bytes, N Y bytes and N W bytes, then FH, SPACE and SHADOW.
        d.writeByte(N); d.write(X); d.write(Y); d.write(W); d.writeByte(FH); d.writeByte(SPACE); d.writeByte(SHADOW);
        write("f" + idx + ".def", b.toByteArray());
    }

    // ---------------------------------------------------------------- texts (FontAPI.loadTextSet)
    static final String[] T = {
        "Continue", "New game", "Settings", "More games", "Help", "About", "Exit", "Select",
        "Attention", "Play with sound? No opens Settings, where sound can be turned off.",
        "Yes", "No", "Dealer", "Welcome to the table! Bet on up to three boxes.", "OK", "Tip",
        "Left and right move between the three boxes. Fire chooses a box and opens the chips.",
        "When the bets are placed, the left soft key (*) deals the cards.",
        "Place your bets, please.",
        "Left and right pick a chip, fire adds it. # (Ready) moves from the ante to the bonus, * removes chips.",
        "In a hand: fire marks up to 2 cards, * exchanges them or plays Game, # passes.",
        "Controls", "Rules", "Combinations", "Payouts", "Back", "Menu", "Vibration", "Tips",
        "Select room", "Room 1", "Room 2", "Room 3", "Remove", "Ready", "Deal",
        "Royal flush", "Straight flush", "Four of a kind", "Full house", "Flush", "Straight",
        "Three of a kind", "Two pairs", "One pair", "Ace and king", "No hand",
        "Pass", "Game", "Repeat", "You win!", "You lose", "Bonus wins!", "Bonus lost",
        "Sound", "Players", "Sound on", "Sound off", "Vibration on", "Vibration off", "Tips on", "Tips off",
        "Tie",
        "Poker, MIDP 2.0 game.\nPlaceholder art and texts.",
        "Not enough money for this.",
        "Start a new game? The saved game will be lost.",
        "Leave the game?",
        "You beat this room! Yes: choose a room and play on from here. No: stay at this table.",
        // 68 rules
        "Five-card stud against the dealer.\n"
        + "Pick up to 3 boxes. Each box needs an ante; the bonus bet is optional.\n"
        + "Room 1: ante 0.50-5.00, bonus 0.50-1.00.\nRoom 2: ante 1.00-100.00, bonus 1.00-25.00.\n"
        + "Room 3: ante 25.00-1000.00, bonus 25.00-200.00.\n"
        + "You and the dealer get 5 cards; one dealer card is shown.\n"
        + "Once per hand you may exchange 1 card for the ante, or 2 cards for 1.5 x ante.\n"
        + "Game raises 2 x ante and shows down against the dealer. The dealer needs no qualifying hand.\n"
        + "Pass folds the box and loses the ante.\n"
        + "A win returns 4 x ante x the odds of your hand (see Combinations). A tie returns the ante. "
        + "A loss pays nothing.\n"
        + "Bonus, on your first five cards, for each 1.00 of bonus: royal flush 5000, straight flush 2500, "
        + "four of a kind 300, full house 100, flush 65, straight 40. Three of a kind down to ace and king "
        + "return the bonus.\n"
        + "Winnings at a table light up the marks on its picture. With all five lit, the room is beaten.",
        // 69 combinations
        "Odds (a win returns 4 x ante x odds):\n"
        + "Royal flush: 100\nStraight flush: 50\nFour of a kind: 25\nFull house: 8\nFlush: 7\nStraight: 5\n"
        + "Three of a kind: 3\nTwo pairs: 2\nOne pair: 1\nAce and king: 1\n"
        + "Royal flush: A K Q J 10 of one suit. Straight flush: five in a row of one suit. "
        + "Flush: five of one suit. Straight: five in a row. Ace and king: an ace and a king, nothing better. "
        + "The higher hand wins.",
        "Jackpot!", "Half jackpot!", "Place your stakes.",
        "Your money is too low for these bets. Lower the bets or start a new game.",
        // 74 controls
        "Left soft key: *. Right soft key: #.\n"
        + "Up, down: move in menus, scroll text.\nLeft, right: pick a box, a chip or a card.\n"
        + "Fire (5): choose, add a chip, mark a card.\n"
        + "At the table: * deals or repeats the last bets, # opens the menu.\n"
        + "Chips: * removes them, # is Ready (ante, then bonus, then back to the table).\n"
        + "In a hand: * plays Game or exchanges the marked cards, # passes.",
        "Not enough money for this chip.", "Continue the game?",
        "Not available in this version.", "Not available in this version."
    };

    /**
     * A space counts SPACE + 2 + SHADOW = 4 pixels; any other character counts its glyph width
     * plus SHADOW.
     */
    static int width(int font, String s) {
        int w = 0;
        for (char ch : s.toCharArray()) w += ch == ' ' ? SPACE + 2 + SHADOW : glyphW[font][ch] + SHADOW;
        return w;
    }

    /** Line count as FontAPI wraps it (words, spaces of space+2+shadow, explicit newlines). */
    static int lines(int font, String s, int wrap) {
        int n = 0;
        // The -1 limit keeps trailing empty strings, so a text ending in a newline counts one
        // extra line.
        for (String para : s.split("\n", -1)) {
            n++; int l = 0;
            for (String word : para.split(" ")) {
                int w = width(font, word);
                // A word starts a new line only when the line already holds something and the word
                // would end past wrap, so an over-long word stays on its own line.
                if (l > 0 && l + w > wrap) { n++; l = 0; }
                // Each word also reserves a following space. Example with wrap 140 and words 60,
                // 60 and 30 wide: 64, then 128, then 128 + 30 > 140 breaks, giving 2 lines.
                l += w + SPACE + 2 + SHADOW;
            }
        }
        return n;
    }

    static void writeTexts() throws IOException {
        // The table must hold exactly 79 texts, ids 0..78.
        if (T.length != 79) throw new IllegalStateException("need 79 texts, have " + T.length);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        // One offset per text plus the end, so text i spans off[i] .. off[i + 1] - 1.
        short[] off = new short[T.length + 1];
        for (int i = 0; i < T.length; i++) {
            off[i] = (short) all.size();
            for (char ch : T[i].toCharArray()) {
                // A space is byte 0xFF, a newline 0xFE and printable ASCII itself; any other
                // character stops the build.
                if (ch == ' ') all.write(-1); else if (ch == '\n') all.write(-2);
                else if (ch > 32 && ch < 127) all.write(ch); else throw new IllegalStateException("char " + (int) ch);
            }
        }
        off[T.length] = (short) all.size();
        ByteArrayOutputStream b = new ByteArrayOutputStream(); DataOutputStream d = new DataOutputStream(b);
        // Layout: the offset count (80), the offsets as shorts, the byte count, then the bytes.
        d.writeShort(off.length); for (short o : off) d.writeShort(o);
        d.writeShort(all.size()); d.write(all.toByteArray());
        write("t", b.toByteArray());
        // fit checks: menu items (font 0, 80 px), labels and titles (font 1 / 0, 100 px),
        // dealer bubble (150 px), message box (140 px, 9 lines); pages scroll
        int[] items = {0, 1, 2, 3, 4, 5, 21, 22, 23, 24, 30, 31, 32, 56, 57, 58, 59, 60, 61};
        // The fit checks only print; an oversized text is still written.
        for (int i : items) if (width(0, T[i]) > 80) System.out.println("menu item too wide: " + i + " " + width(0, T[i]));
        for (int i : new int[]{6, 7, 10, 11, 14, 25, 26, 33, 34, 35, 47, 48, 49})
            if (width(1, T[i]) > 52) System.out.println("label wide: " + i + " " + width(1, T[i]));
        for (int i = 36; i <= 53; i++) if (width(1, T[i]) > 140) System.out.println("bubble too wide: " + i);
        for (int i : new int[]{9, 13, 16, 17, 18, 19, 20, 64, 65, 66, 67, 73, 75, 76, 77})
            if (lines(1, T[i], 140) > 9) System.out.println("message too long: " + i);
    }
}
