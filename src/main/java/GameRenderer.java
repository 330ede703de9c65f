/*
 * Loads a packed sprite and layout table from a resource, rebuilds sheet images on demand, and
 * draws rows of positioned cells as well as the menu, settings, help and message-box screens.
 * loadData must run first: it fills the per-sprite arrays (sheet, source offset, size, transform)
 * and the per-row cell arrays that every draw method indexes, and it sizes the images cache that
 * loadImage and loadFrameImage fill lazily. drawMenu is the per-frame menu entry point: it reads
 * and writes many static flags shared with MainGameCanvas, SlotGame, LookupTables and
 * TextRenderer, and it consumes the key flags it handles. resetState and the open and start
 * methods only set flags, so the chosen screen is laid out by the next drawMenu call.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameRenderer {
   /**
    * When true, the next drawMenu copies pageIndex into selectedIndex, zeroes scrollOffset and
    * clears this flag.
    */
   public static boolean needsInit;
   public static int minAnte;
   /**
    * Holds one text id per listed entry. drawMenu rebuilds it on each list redraw and sets it back
    * to null at the end of every call, so it is only readable within the call that built it.
    */
   public static int[][] menuEntries;
   public static boolean smsPrompt;
   /**
    * Text id most recently handed to TextRenderer by drawMessageBox for a label or the title.
    */
   public static int valueToShow;
   /**
    * The per-sprite arrays are indexed by sprite id and all have spriteCount entries from
    * loadData; this one holds the source x inside the sprite's sheet image.
    */
   public static short[] spriteOffsetX;
   /**
    * Cache of decoded sheet images indexed by sheet id; a null slot means the sheet is not loaded
    * yet.
    */
   public static Image[] images;
   public static int maxAnte;
   public static boolean menuChanged;
   /**
    * Source width of each sprite. drawMenu masks it with 255 when it uses it for the selection
    * marker.
    */
   public static short[] spriteWidths;
   /**
    * Table driving the list or text screen. Row 0 is the header: column 1 switches the left label,
    * column 2 is the right label's text id and column 3 the title id. Rows from 1 on are entries,
    * with column 0 as an on/off flag and column 1 as a text id or setting value.
    */
   public static int[][] currentMenu;
   /**
    * Per-cell arrays are indexed by cell position, not sprite id: cellIds maps a position to a
    * sprite id, and cellX and cellY give its screen position, or its offset in drawCellsOffset and
    * drawCellsClipped.
    */
   public static short[] cellX;
   /**
    * Index of the highlighted entry in menuEntries. pageIndex is its place within the visible
    * window of eight, and drawMenu moves both on each key so the markers follow the selection.
    */
   public static int selectedIndex;
   public static short[] cellIds;
   public static boolean showList;
   /**
    * Sheet id of each sprite, stored as a byte; loadData reads it unsigned to size the cache.
    */
   public static byte[] tileSheetIds;
   public static short[] cellY;
   /**
    * rowStarts[r] is the first cell position of row r, and the row ends just before rowStarts[r +
    * 1], so drawing row r needs entry r + 1 to exist.
    */
   public static short[] rowStarts;
   public static DataOutputStream outStream;
   /**
    * Screen-sized buffer created in the static initializer; drawCells draws into it while
    * MainGameCanvas.menuReached is set.
    */
   public static Image offscreenImage;
   public static short[] spriteOffsetY;
   public static String siteUrl = null;
   /**
    * The static initializer sets this, so the first resetState call performs the full reset.
    */
   public static boolean resetPending;
   public static int maxBonus;
   public static boolean settingsOpen;
   /**
    * Screen mode read by drawMenu: 20 handles main-menu choices, and 30 starts a game in the
    * selected room when pendingAction is set. Cases 21 and 30 redraw the background when
    * menuChanged is set.
    */
   public static int menuId;
   public static int minBonus;
   /**
    * Transform code per sprite, passed straight to drawRegion on the non-MIDP1 path.
    */
   public static byte[] spriteFlips;
   /**
    * Index of the first entry shown in the eight-entry list window.
    */
   public static int scrollOffset;
   public static boolean toggleRequested;
   public static short[] spriteHeights;
   /**
    * Scratch index set to rowStarts[r + 1] for some row r; layout anchors are read at fixed
    * negative offsets from it.
    */
   public static int menuRow;
   public static boolean pendingAction;
   public static Graphics offscreenGraphics;
   public static ByteArrayOutputStream outBuffer;
   /**
    * Set once drawMessageBox has built its panel; while set, further drawMessageBox calls draw
    * nothing.
    */
   public static boolean messageBoxDrawn;
   public static boolean showTitle;
   public static boolean redrawFlag;
   /**
    * Row whose trailing anchor cells drive the menu layout, read through rowStarts[menuFrame + 1].
    */
   public static int menuFrame;
   /**
    * One more than the largest unsigned sheet id seen by loadData.
    */
   public static int imageCount;
   public static boolean helpTopicOpen;
   public static boolean helpMenuOpen;
   /**
    * Set when the content needs more than one view. It is cleared again after the arrows are
    * drawn, so each draw recomputes it.
    */
   public static boolean hasScrollbar;
   public static int pageIndex;
   public static int stripLeft, stripTop, stripRight, stripBottom, labelX, labelY;

   /**
    * Resolves the path through Class.getResourceAsStream on the MIDlet's class, so a leading slash
    * makes it absolute in the JAR. A missing resource gives a null stream, and the failure then
    * shows up as an exception on the first read, which the callers catch.
    */
   public static final DataInputStream openResource(String path) {
      return new DataInputStream(MainMidlet.instance.getClass().getResourceAsStream(path));
   }

   public static final byte[] readBytes(DataInputStream in, int count) throws Exception {
      // readFully either fills all count bytes or throws EOFException, so a short resource aborts
      // the load instead of leaving trailing zeros.
      byte[] data = new byte[count];
      in.readFully(data);
      return data;
   }

   public static final short[] readShorts(DataInputStream in, int count) throws Exception {
      short[] data = new short[count];
      for (int i = 0; i < count; i++) {
         // DataInputStream reads each value as a big-endian signed 16-bit number.
         data[i] = in.readShort();
      }
      return data;
   }

   private static int max(int first, int second) {
      return first > second ? first : second;
   }

   // Rebuilds a PNG from stripped chunk data: signature, IHDR, PLTE, tRNS, IDAT and a fixed IEND chunk.
   private static final Image readImage(DataInputStream in) throws Exception {
      // Each copyChunk call consumes the next record of the input in turn, so the four calls must
      // stay in the order the records were stored. The trailing chunk is written whole and reads
      // nothing.
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(buffer);
      // DataOutputStream writes ints big-endian, which is the byte order the decoder expects for
      // the header and every chunk field.
      out.writeInt(-1991225785);
      out.writeInt(218765834);
      copyChunk(in, out, 1229472850);
      copyChunk(in, out, 1347179589);
      copyChunk(in, out, 1951551059);
      copyChunk(in, out, 1229209940);
      // A chunk with no data is just its length, type and CRC, so the closing chunk is written as
      // three fixed ints.
      out.writeInt(0);
      out.writeInt(1229278788);
      out.writeInt(-1371381630);
      // buffer.size() equals the array length here, so the whole assembled stream is decoded.
      return Image.createImage(buffer.toByteArray(), 0, buffer.size());
   }

   // A length of -1 marks a missing chunk; otherwise the data and its 4-byte CRC follow.
   private static void copyChunk(DataInputStream in, DataOutputStream out, int chunkType) throws Exception {
      // The length is a signed short, so stored data must be shorter than 32768 bytes and -1 is
      // free to mark a missing chunk.
      short length = in.readShort();
      if (length == -1) {
         return;
      } else {
         // The extra four bytes are the stored CRC, copied verbatim and not recomputed. For
         // example, a length of 10 reads 14 bytes and writes 22: length, type, then those 14.
         byte[] data = new byte[length + 4];
         in.readFully(data);
         out.writeInt(length);
         out.writeInt(chunkType);
         out.write(data);
      }
   }

   /**
    * Reads the table in one fixed sequence: sprite count, the six per-sprite arrays, then row
    * count with row starts, then cell count with the three cell arrays. Any reordering breaks
    * every later read. On an exception the rest is skipped, and fields not yet reached keep their
    * previous values.
    */
   public static void loadData(String path) {
      DataInputStream in = null;
      try {
         in = openResource(path);
         int spriteCount = in.readUnsignedShort();
         tileSheetIds = readBytes(in, spriteCount);
         spriteOffsetX = readShorts(in, spriteCount);
         spriteOffsetY = readShorts(in, spriteCount);
         spriteWidths = readShorts(in, spriteCount);
         spriteHeights = readShorts(in, spriteCount);
         spriteFlips = readBytes(in, spriteCount);

         // Sheet ids are masked to 0..255 because bytes are signed. For example, ids 0, 2 and 5
         // give imageCount 6, and a stored byte of -56 counts as id 200, giving 201.
         for (int i = 0; i < spriteCount; i++) {
            imageCount = max(imageCount, (tileSheetIds[i] & 0xFF) + 1);
         }

         // The cache has three slots beyond the highest sheet id; releaseImages leaves the last
         // two of them alone.
         images = new Image[imageCount + 3];
         int rowCount = in.readUnsignedShort();
         rowStarts = readShorts(in, rowCount);
         int cellCount = in.readUnsignedShort();
         cellIds = readShorts(in, cellCount);
         cellX = readShorts(in, cellCount);
         cellY = readShorts(in, cellCount);
      } catch (Exception e) {
      } finally {
         // The stream is closed in finally so it is released on both success and failure.
         try {
            in.close();
         } catch (Exception e) {
         }
      }
   }

   private static void clearArea(Graphics graphics, int width, int height) {
      // Fills with black and leaves the clip set to the full given area for later drawing.
      graphics.setColor(0, 0, 0);
      graphics.setClip(0, 0, width, height);
      graphics.fillRect(0, 0, width, height);
   }

   /**
    * Clears the screen to black, then draws at (right - width, bottom - height) with the canvas's
    * anchor. For example, a 40x20 image with right 176 and bottom 208 is drawn at (136, 188).
    */
   public static void drawAnchoredBottomRight(Graphics graphics, Image image, int right, int bottom) {
      int width = image.getWidth();
      int height = image.getHeight();
      graphics.setClip(0, 0, right, bottom);
      clearArea(graphics, MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
      graphics.drawImage(image, right - width, bottom - height, MainGameCanvas.imageAnchor);
   }

   public static void drawCells(Graphics graphics, int row, int skipLast) {
      // end equals rowStarts[row + 1] - skipLast, so the last skipLast cells, the anchors, are not
      // drawn. For example, starts 300 and 320 with skipLast 7 draw positions 300 to 312.
      short first = rowStarts[row];
      int end = first + (rowStarts[row + 1] - rowStarts[row]) - skipLast;

      for (int index = first; index < end; index++) {
         short cell = cellIds[index];
         int sheet = tileSheetIds[cell];
         // Sheets are loaded lazily the first time one of their cells is drawn.
         if (images[sheet] == null) {
            loadImage(sheet);
         }

         short srcX = spriteOffsetX[cell];
         short srcY = spriteOffsetY[cell];
         short width = spriteWidths[cell];
         short height = spriteHeights[cell];
         short x = cellX[index];
         short y = cellY[index];
         int clipWidth = width;
         int clipHeight = height;
         // The clip is reset for every cell because the MIDP1 path below narrows it to one cell.
         graphics.setClip(0, 0, MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
         // A cell on the same sheet as sprite 1 is not drawn as a sprite. The target is filled
         // with the colour (0, 60, 0) and that sheet's cache slot is cleared, so it is loaded
         // again the next time it is needed.
         if (sheet == tileSheetIds[1]) {
            if (MainGameCanvas.menuReached) {
               offscreenGraphics.setColor(0, 60, 0);
               offscreenGraphics.fillRect(0, 0, MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
               images[sheet] = null;
            } else {
               graphics.setColor(0, 60, 0);
               graphics.fillRect(0, 0, MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
               images[sheet] = null;
            }
         } else if (MainGameCanvas.menuReached) {
            // With PORT.MIDP1 the whole sheet is drawn shifted so that the clip shows only the
            // sprite, and spriteFlips is ignored. Otherwise drawRegion applies spriteFlips as a MIDP
            // transform, which must be a valid Sprite transform constant.
            if (PORT.MIDP1) {
               offscreenGraphics.setClip(x, y, clipWidth, clipHeight);
               offscreenGraphics.drawImage(images[sheet], x - srcX, y - srcY, 0);
            } else {
               offscreenGraphics.setClip(0, 0, MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
               offscreenGraphics.drawRegion(
                  images[sheet], srcX, srcY, width, height, spriteFlips[cell], x, y, 0
               );
            }
         } else if (PORT.MIDP1) {
            // Clips to the destination cell and offsets the whole sheet by the source position, so
            // only the sprite's pixels land in view.
            graphics.setClip(x, y, clipWidth, clipHeight);
            graphics.drawImage(images[sheet], x - srcX, y - srcY, 0);
         } else {
            // drawRegion reads the source rectangle directly, so the clip only needs to cover the
            // screen.
            graphics.setClip(0, 0, MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
            graphics.drawRegion(images[sheet], srcX, srcY, width, height, spriteFlips[cell], x, y, 0);
         }
      }

      // While MainGameCanvas.menuReached is set, all drawing goes to the offscreen buffer. Here
      // that buffer becomes splashImage and the flag is cleared, so only the first call after the
      // flag is set is captured.
      if (MainGameCanvas.menuReached) {
         MainGameCanvas.splashImage = offscreenImage;
         MainGameCanvas.menuReached = false;
      }
   }

   /**
    * Works like drawCells but adds (offsetX, offsetY) to every cell position, always draws to the
    * given graphics, and has no sheet-1 fill or splash capture. It returns offscreenImage whatever
    * graphics targets. For example, a cell at (10, 5) with offset (20, 30) is drawn at (30, 35).
    */
   public static Image drawCellsOffset(Graphics graphics, int row, int skipLast, int offsetX, int offsetY) {
      int first = rowStarts[row];
      // Same end rule as drawCells: the last skipLast cells of the row are skipped.
      int end = first + (rowStarts[row + 1] - rowStarts[row]) - skipLast;

      for (int index = first; index < end; index++) {
         int sheet = tileSheetIds[cellIds[index]];
         if (images[sheet] == null) {
            loadImage(sheet);
         }

         short srcX = spriteOffsetX[cellIds[index]];
         short srcY = spriteOffsetY[cellIds[index]];
         short width = spriteWidths[cellIds[index]];
         short height = spriteHeights[cellIds[index]];
         short dx = cellX[index];
         short dy = cellY[index];
         int clipWidth = width;
         int clipHeight = height;
         int x = offsetX + dx;
         int y = offsetY + dy;
         if (PORT.MIDP1) {
            graphics.setClip(x, y, clipWidth, clipHeight);
            graphics.drawImage(images[sheet], x - srcX, y - srcY, 0);
         } else {
            graphics.setClip(0, 0, MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
            graphics.drawRegion(
               images[sheet], srcX, srcY, width, height, spriteFlips[cellIds[index]], offsetX + dx, offsetY + dy, 0
            );
         }
      }

      return offscreenImage;
   }

   public static void drawCellsClipped(Graphics graphics, int row, int originX, int originY) {
      // Nested rows start at the origin and ignore the referencing cell's own cellX and cellY.
      // Only the x advances, so three nested cells draw rows at originX, originX + 40 and originX
      // + 80, all at originY.
      int nestedX = originX;
      int nestedY = originY;
      short first = rowStarts[row];
      // Unlike drawCells, every cell of the row is drawn, anchors included.
      int end = first + (rowStarts[row + 1] - rowStarts[row]);

      for (int index = first; index < end; index++) {
         short cell = cellIds[index];
         short dx = cellX[index];
         short dy = cellY[index];
         int x = originX + dx;
         int y = originY + dy;
         if (cell < 0) {
            // A negative id refers to another row, laid out in 40-pixel steps.
            drawCellsClipped(graphics, cell + 32768, nestedX, nestedY);
            nestedX += 40;
         } else {
            int sheet = tileSheetIds[cell];
            // Sheet loading is lazy here as in drawCells; the nested call above handles its own
            // sheets.
            if (images[sheet] == null) {
               loadImage(sheet);
            }

            short srcX = spriteOffsetX[cellIds[index]];
            short srcY = spriteOffsetY[cellIds[index]];
            short width = spriteWidths[cellIds[index]];
            short height = spriteHeights[cellIds[index]];
            int clipWidth = width;
            int clipHeight = height;
            if (PORT.MIDP1) {
               // The clip keeps only the part inside the text box vertically. The top is clamped
               // to boxY. The height is the least of the part below boxY, the sprite height, and
               // the part above boxY + boxHeight. Example:
               // boxY 20, boxHeight 100, y 10, height 30 gives a clip from 20 with height min(20,
               // 30, 110) = 20.
               graphics.setClip(Math.max(x, TextRenderer.boxX), Math.max(y, TextRenderer.boxY), clipWidth,
                  Math.min(Math.min(y + clipHeight - TextRenderer.boxY, clipHeight), TextRenderer.boxY + TextRenderer.boxHeight - y));
               graphics.drawImage(images[sheet], x - srcX, y - srcY, 0);
            } else {
               graphics.setClip(Math.max(x, TextRenderer.boxX), Math.max(y, TextRenderer.boxY), clipWidth,
                  Math.min(Math.min(y + clipHeight - TextRenderer.boxY, clipHeight), TextRenderer.boxY + TextRenderer.boxHeight - y));
               // The sprite is placed at its unclamped position; the clip set just above trims
               // whatever lies outside the text box.
               graphics.drawRegion(
                  images[sheet], srcX, srcY, width, height, spriteFlips[cell], originX + dx, originY + dy, 0
               );
            }
         }
      }
   }

   /**
    * Drops every cached sheet except the last two slots of images, plus the two SlotGame images,
    * then asks for garbage collection so memory can be reused before the next screen loads.
    * Requires loadData to have created images.
    */
   public static void releaseImages() {
      for (int i = 0; i < images.length - 2; i++) {
         if (images[i] != null) {
            images[i] = null;
         }
      }

      SlotGame.chipStrip = null;
      SlotGame.secondImage = null;
      System.gc();
   }

   /**
    * After this, the clip rectangle that drawCellsClipped builds from TextRenderer's box spans
    * from the top of the screen down to its full height.
    */
   public static void resetClip(Graphics graphics) {
      TextRenderer.boxX = 0;
      TextRenderer.boxY = 0;
      // drawCellsClipped clips to boxHeight, so it is reset to the screen
      // height.
      TextRenderer.boxHeight = MainGameCanvas.screenHeight;
      graphics.setClip(0, 0, MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
   }

   /**
    * Anchor 0 is treated as top-left by MIDP Graphics, so the image's corner sits at the screen
    * origin.
    */
   public static void drawFullImage(Graphics graphics, Image image) {
      graphics.setClip(0, 0, MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
      graphics.drawImage(image, 0, 0, 0);
   }

   /**
    * Copies a width by height region from (srcX, srcY) of the image to (x, y) using only clip and
    * offset, which works without drawRegion. For example, with srcX 16, srcY 0, x 50 and y 10, the
    * image is drawn at (34, 10).
    */
   public static void drawImagePart(Graphics graphics, Image image, int x, int y, int width, int height, int srcX, int srcY) {
      graphics.setClip(x, y, width, height);
      graphics.drawImage(image, x - srcX, y - srcY, 0);
   }

   public static void drawMessageBox(Graphics graphics, int[][] panels, int index) {
      // messageBoxDrawn is set at the end, so until something clears it, later calls draw nothing and
      // key presses are handled only on the building call.
      if (!messageBoxDrawn) {
         // rowStarts[95] is the end of row 94, so the panel background is row 94 and its last
         // seven cells are the anchors, read at the same offsets as in drawMenu. Columns 1 to 4 of
         // the panel are the title, body, left label and right label text ids.
         menuRow = rowStarts[95];
         drawCells(graphics, 94, 7);
         if (panels[index][3] != LookupTables.offValue) {
            // Label text is drawn 2 pixels above its anchor, over the row 95 label sprite.
            short labelX = cellX[menuRow - 2];
            short labelY = cellY[menuRow - 2];
            valueToShow = panels[index][3];
            drawCells(graphics, 95, 0);
            valueToShow = panels[index][3];
            TextRenderer.drawWrappedText(graphics, 1, valueToShow, 1, 1, labelX, labelY - 2, 100, 5);
         }

         if (panels[index][4] != LookupTables.offValue) {
            short labelX = cellX[menuRow - 1];
            short labelY = cellY[menuRow - 1];
            drawCells(graphics, 96, 0);
            valueToShow = panels[index][4];
            TextRenderer.drawWrappedText(graphics, 1, valueToShow, 1, 1, labelX, labelY - 2, 100, 5);
         }

         short titleX = cellX[menuRow - 5];
         short titleY = cellY[menuRow - 5];
         valueToShow = panels[index][1];
         TextRenderer.drawWrappedText(graphics, 1, valueToShow, 1, 1, titleX, titleY, 100, 5);
         int textId = panels[index][2];
         short textLeft = cellX[menuRow - 4];
         short textTop = cellY[menuRow - 4];
         short textRight = cellX[menuRow - 3];
         short textBottom = cellY[menuRow - 3];
         // Lines are counted after wrapping the body to the text box width.
         int lineCount = TextRenderer.countLines(1, textId, textRight - textLeft);
         int textY;
         // Beyond 15 lines the body scrolls from 3 pixels below the top anchor. Otherwise textY
         // starts from the box height alone, not offset by textTop: one line adds 18, and more
         // lines subtract half the block height minus 10. For example, height 100 with 5 lines
         // gives blockEnd 154 and textY 100 - (27 - 10) = 83.
         if (lineCount > 15) {
            textY = textTop + 3;
            hasScrollbar = true;
         } else {
            textY = textBottom - textTop;
            if (lineCount == 1) {
               textY += 18;
            } else {
               int blockEnd = textY + 6;

               for (int line = 0; line < lineCount - 1; line++) {
                  blockEnd += 12;
               }

               textY -= (blockEnd - textY) / 2 - 10;
            }
         }

         // firstLine is the first visible line, 1-based, with 15 lines per view. The down
         // key scrolls down while firstLine <= lineCount - 15; with 20 lines it stops at 6,
         // showing lines 6 to 20. upArrow picks the up-arrow glyph (entry 0 or 1 of
         // arrowGlyphs) and downArrow the down-arrow glyph (entry 2 or 3).
         if (MainGameCanvas.downPressed && hasScrollbar) {
            // The scroll keys act only when this same call found more than 15 lines, since
            // hasScrollbar is set just above.
            int lastPage = lineCount - 15;
            if (LookupTables.firstLine <= lastPage) {
               LookupTables.firstLine++;
               LookupTables.upArrow = 0;
               LookupTables.downArrow = 2;
               if (LookupTables.firstLine >= lastPage) {
                  LookupTables.upArrow = 0;
                  LookupTables.downArrow = 3;
               }
            } else {
               LookupTables.upArrow = 0;
               LookupTables.downArrow = 3;
            }

            MainGameCanvas.downPressed = false;
         }

         if (MainGameCanvas.upPressed && hasScrollbar) {
            if (LookupTables.firstLine > 1) {
               LookupTables.firstLine--;
               LookupTables.upArrow = 1;
               LookupTables.downArrow = 2;
            } else {
               LookupTables.upArrow = 1;
               LookupTables.downArrow = 2;
            }

            MainGameCanvas.upPressed = false;
         }

         // The body is drawn centred on the screen's middle column, 15 lines from firstLine.
         TextRenderer.drawWrappedText(graphics, 1, textId, LookupTables.firstLine, 15, MainGameCanvas.screenWidth / 2, textY, textRight - textLeft, 5);
         int[] arrowGlyphs = new int[]{136, 140, 137, 141};
         menuRow = rowStarts[95];
         short upX = cellX[menuRow - 7];
         short upY = cellY[menuRow - 7];
         short downX = cellX[menuRow - 6];
         short downY = cellY[menuRow - 6];
         // hasScrollbar is cleared after the arrows are drawn, so it only reflects this call.
         if (hasScrollbar) {
            TextRenderer.drawGlyph(graphics, arrowGlyphs[LookupTables.upArrow], upX, upY);
            TextRenderer.drawGlyph(graphics, arrowGlyphs[LookupTables.downArrow], downX, downY);
            hasScrollbar = false;
         }

         messageBoxDrawn = true;
      }
   }

   public static void resetState() {
      // This runs only while resetPending is set. It returns the menu to the top-level mainMenu
      // list (menuId 20, state 8) and text scrolling to line 1, then clears the flag.
      if (resetPending) {
         // Dropping the cached sheets first makes the main menu reload its own, and screenChanged
         // tells the canvas the screen switched.
         releaseImages();
         MainGameCanvas.screenChanged = true;
         needsInit = true;
         menuChanged = false;
         showList = true;
         menuId = 20;
         currentMenu = LookupTables.mainMenu;
         menuFrame = 8;
         selectedIndex = 0;
         pageIndex = 0;
         pendingAction = false;
         settingsOpen = false;
         redrawFlag = true;
         LookupTables.firstLine = 1;
         LookupTables.upArrow = 1;
         LookupTables.downArrow = 2;
         MainGameCanvas.repaintPending = false;
         MainGameCanvas.refreshPending = false;
         resetPending = false;
      }
   }

   public static void drawMenu(Graphics graphics) {
      // While refreshPending is set, nothing is drawn; the call only requests another repaint.
      if (MainGameCanvas.refreshPending) {
         MainGameCanvas.repaintPending = true;
      } else {
         // menuChanged is not cleared here. Modes 21 and 30 fill the screen with 15104 and draw
         // row 9 without its seven anchors, then set menuFrame 9 so anchors come from row 9's end.
         // Any other mode clears pendingAction.
         if (menuChanged) {
            switch (menuId) {
               case 21:
                  MainGameCanvas.splashImage = null;
                  fillColorRect(graphics, 15104, MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
                  drawCells(graphics, 9, 7);
                  menuFrame = 9;
                  break;
               case 30:
                  currentMenu = LookupTables.aboutMenu;
                  MainGameCanvas.splashImage = null;
                  fillColorRect(graphics, 15104, MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
                  drawCells(graphics, 9, 7);
                  menuFrame = 9;
                  break;
               default:
                  pendingAction = false;
            }
         }

         // The last seven cells of the row ending at rowStarts[menuFrame + 1] are layout anchors,
         // not sprites. menuRow - 7 and - 6 place the scroll arrows, - 5 the title, - 4 and - 3
         // the top-left and bottom-right of the text box, and - 2 and - 1 the left and right
         // labels. That is why the background row is drawn with skipLast 7.
         menuRow = rowStarts[menuFrame + 1];
         short textLeft = cellX[menuRow - 4];
         short textTop = cellY[menuRow - 4];
         short textRight = cellX[menuRow - 3];
         short textBottom = cellY[menuRow - 3];
         // needsInit restores the selection from pageIndex and rewinds the list window.
         if (needsInit) {
            selectedIndex = pageIndex;
            scrollOffset = 0;
            needsInit = false;
         }

         // These writes change the shared LookupTables array. The left label is forced on unless
         // the menu is helpTexts or helpTopicOpen is set, and forced off on the SMS prompt. It always
         // shows text 7, whatever value the cell holds.
         if (currentMenu != LookupTables.helpTexts && !helpTopicOpen) {
            currentMenu[0][1] = LookupTables.onValue;
         }

         if (smsPrompt && TextRenderer.smsEnabled) {
            currentMenu[0][1] = LookupTables.offValue;
         }

         // The right and left labels sit over the row 96 and row 95 sprites, with text 2 pixels
         // above their anchors.
         if (currentMenu[0][1] != LookupTables.offValue) {
            short labelX = cellX[menuRow - 2];
            short labelY = cellY[menuRow - 2];
            drawCells(graphics, 95, 0);
            TextRenderer.drawWrappedText(graphics, 1, 7, 1, 1, labelX, labelY - 2, 100, 5);
         }

         if (currentMenu[0][2] != LookupTables.offValue) {
            short labelX = cellX[menuRow - 1];
            short labelY = cellY[menuRow - 1];
            drawCells(graphics, 96, 0);
            TextRenderer.drawWrappedText(graphics, 1, currentMenu[0][2], 1, 1, labelX, labelY - 2, 100, 5);
         }

         // Counts entries whose column 0 is not offValue; this count sizes menuEntries and the two
         // position arrays.
         int itemCount = 0;
         if (showList) {
            if (redrawFlag) {
               for (int row = 1; row < currentMenu.length; row++) {
                  if (currentMenu[row][0] != LookupTables.offValue) {
                     itemCount++;
                  }
               }

               int lineY;
               // More than three entries start 25 pixels below the top anchor and reset the
               // arrows. Otherwise the list is placed from the box height: one entry subtracts 6,
               // and more add half the block height minus 55. For example, height 120 with 3
               // entries gives blockEnd 150 and lineY 120 + 15 - 55 = 80.
               if (itemCount > 3) {
                  lineY = textTop + 25;
                  LookupTables.upArrow = 1;
                  LookupTables.downArrow = 2;
                  hasScrollbar = true;
               } else {
                  lineY = textBottom - textTop;
                  if (itemCount == 1) {
                     lineY -= 6;
                  } else {
                     int blockEnd = lineY + 6;

                     for (int line = 0; line < itemCount - 1; line++) {
                        blockEnd += 12;
                     }

                     lineY += (blockEnd - lineY) / 2 - 55;
                  }
               }

               // These record each visible entry's label width and y so the selection markers can
               // be placed after drawing.
               int[] labelWidths = new int[itemCount];
               int[] labelYs = new int[itemCount];
               menuEntries = new int[itemCount][1];
               int entryCount = 0;
               // In a plain list, entries keep the table's row order, with off rows skipped.
               if (!settingsOpen) {
                  for (int row = 1; row < currentMenu.length; row++) {
                     if (currentMenu[row][0] != LookupTables.offValue) {
                        menuEntries[entryCount][0] = currentMenu[row][1];
                        entryCount++;
                     }
                  }
               } else {
                  // In the settings submenu a row is listed only when column 0 is onValue. Column
                  // 1 holds its 0/1 setting, and the label comes from settingTexts[row - 1][0] for 0
                  // and settingTexts[row - 1][1] for 1.
                  currentMenu = LookupTables.settingsMenu;
                  // enabledRows maps a list position to its settings row. For example, with rows 1
                  // and 3 on, position 1 refers to row 3.
                  int[] enabledRows = new int[currentMenu.length - 1];

                  for (int row = 1; row < currentMenu.length; row++) {
                     if (currentMenu[row][0] == LookupTables.onValue) {
                        enabledRows[entryCount] = row;
                        entryCount++;
                     }
                  }

                  // A toggle flips column 1 of the selected row between 0 and 1 before the labels
                  // are rebuilt, so the new label shows in this same draw.
                  if (toggleRequested) {
                     boolean switchedOn = false;
                     if (LookupTables.settingsMenu[enabledRows[selectedIndex]][1] == 0) {
                        switchedOn = true;
                        LookupTables.settingsMenu[enabledRows[selectedIndex]][1] = 1;
                     } else {
                        switchedOn = false;
                        LookupTables.settingsMenu[enabledRows[selectedIndex]][1] = 0;
                     }

                     toggleRequested = false;
                     // Rows 1, 2 and 3 drive sound, vibration and LookupTables.hideTips. A
                     // stored 1 turns sound and vibration off but passes true to hideTips.
                     if (enabledRows[selectedIndex] == 1) {
                        SoundPlayer.soundEnabled = !switchedOn;
                     } else if (enabledRows[selectedIndex] == 2) {
                        SoundPlayer.vibrationEnabled = !switchedOn;
                     } else if (enabledRows[selectedIndex] == 3) {
                        LookupTables.hideTips(switchedOn);
                     }
                  }

                  // The count restarts because the labels are rebuilt from scratch after any
                  // toggle.
                  entryCount = 0;

                  for (int row = 1; row < currentMenu.length; row++) {
                     if (currentMenu[row][0] == LookupTables.onValue) {
                        if (currentMenu[row][1] == 0) {
                           menuEntries[entryCount][0] = LookupTables.settingTexts[row - 1][0];
                        } else {
                           menuEntries[entryCount][0] = LookupTables.settingTexts[row - 1][1];
                        }

                        entryCount++;
                     }
                  }
               }

               // Scroll arrows appear only when there are more than eight entries, the size of the
               // list window.
               if (entryCount > 8) {
                  int[] arrowGlyphs = new int[]{136, 140, 137, 141};
                  menuRow = rowStarts[menuFrame + 1];
                  int arrowOffset = 0;
                  // For menuFrame 8 the arrows use the anchors at menuRow - 6 and menuRow - 5. For
                  // any other state the offset is 0, so they read the cell at menuRow and the one
                  // after it.
                  if (menuFrame == 8) {
                     arrowOffset = 6;
                  }

                  short upX = cellX[menuRow - arrowOffset];
                  short upY = cellY[menuRow - arrowOffset];
                  short downX = cellX[menuRow - (arrowOffset - 1)];
                  short downY = cellY[menuRow - (arrowOffset - 1)];
                  TextRenderer.drawGlyph(graphics, arrowGlyphs[LookupTables.upArrow], upX, upY);
                  TextRenderer.drawGlyph(graphics, arrowGlyphs[LookupTables.downArrow], downX, downY);
               }

               int shown = 0;

               // At most eight entries from scrollOffset are drawn, 18 pixels apart. The width of
               // each label's first line, wrapped at 80 pixels, is kept for the markers.
               for (int entry = scrollOffset; entry < menuEntries.length; entry++) {
                  if (entry < 8 + scrollOffset) {
                     int[] lines = TextRenderer.wrapLines(0, menuEntries[entry][0], 80);
                     labelWidths[shown] = TextRenderer.computeLineWidths(lines, 0, menuEntries[entry][0], 80)[0];
                     labelYs[shown] = lineY;
                     shown++;
                     TextRenderer.drawWrappedText(graphics, 0, menuEntries[entry][0], 1, 1, MainGameCanvas.screenWidth / 2, lineY, 80, 5);
                     lineY += 18;
                  }
               }

               // Down moves the selection and its window position together. When the window
               // position reaches 8 and entries remain, the window scrolls by one. For example,
               // with 10 entries, scrollOffset 0 and pageIndex 7, down gives selectedIndex 8,
               // scrollOffset 1 and pageIndex 7.
               if (MainGameCanvas.downPressed && selectedIndex < menuEntries.length - 1) {
                  selectedIndex++;
                  pageIndex++;
                  if (pageIndex == 8 && 8 + scrollOffset < menuEntries.length) {
                     scrollOffset++;
                     pageIndex--;
                     LookupTables.upArrow = 0;
                     LookupTables.downArrow = 3;
                  } else if (selectedIndex >= menuEntries.length) {
                     selectedIndex = menuEntries.length;
                  }

                  MainGameCanvas.downPressed = false;
                  redrawFlag = true;
               }

               // Up steps back, and pageIndex is decremented first only when scrolled. At
               // pageIndex -1 the window scrolls back one. For example, scrollOffset 2, pageIndex
               // 0 and selectedIndex 2 become 1, 1 and 0. Unscrolled, selectedIndex 3 and
               // pageIndex 3 become 2 and 2.
               if (MainGameCanvas.upPressed && selectedIndex > -1) {
                  selectedIndex--;
                  if (scrollOffset != 0) {
                     pageIndex--;
                  }

                  if (pageIndex == -1 && scrollOffset != 0) {
                     scrollOffset--;
                     pageIndex++;
                     LookupTables.upArrow = 1;
                     LookupTables.downArrow = 2;
                  } else if (selectedIndex <= 0) {
                     selectedIndex = 0;
                     if (scrollOffset == 0 && pageIndex != 0) {
                        pageIndex--;
                     }
                  } else if (scrollOffset == 0 && pageIndex != 0) {
                     pageIndex--;
                  }

                  MainGameCanvas.upPressed = false;
                  redrawFlag = true;
               }

               // Both key flags are cleared even when no move was possible, so a press never
               // carries into the next frame.
               MainGameCanvas.downPressed = false;
               MainGameCanvas.upPressed = false;
               // Glyph 159 is drawn on both sides of the highlighted label, offset by half the
               // label width plus the glyph's own width. For example, screen width 176, label 40
               // and glyph 8 give x 57 and 114. This reads labelWidths[pageIndex], so it needs at
               // least one visible entry.
               TextRenderer.drawGlyph(
                  graphics,
                  159,
                  MainGameCanvas.screenWidth / 2 - labelWidths[pageIndex] / 2 - (spriteWidths[159] & 255) - 3,
                  labelYs[pageIndex] - (spriteWidths[159] & 255) / 2 + 2
               );
               TextRenderer.drawGlyph(
                  graphics,
                  159,
                  MainGameCanvas.screenWidth / 2 + labelWidths[pageIndex] / 2 + (spriteWidths[159] & 255) - 2,
                  labelYs[pageIndex] - (spriteWidths[159] & 255) / 2 + 2
               );
            }
         } else if (redrawFlag) {
            int textId;
            // In text mode a help topic shows the selected entry's text; otherwise row 1's text is
            // shown.
            if (helpTopicOpen) {
               textId = currentMenu[selectedIndex + 1][1];
            } else {
               textId = currentMenu[1][1];
            }

            // The DEMO build on the SMS prompt replaces the text with one of two fixed ids, chosen by
            // smsEnabled.
            if (PORT.DEMO && smsPrompt) {
               if (TextRenderer.smsEnabled) {
                  textId = 4174;
               } else {
                  textId = 4173;
               }
            }

            int lineCount = TextRenderer.countLines(1, textId, textRight - textLeft);
            int textY;
            // The layout matches drawMessageBox with other constants. Beyond 15 lines the text
            // starts 6 below the top; one line subtracts 6; more lines subtract half the block
            // height plus 10. For example, height 100 with 3 lines gives blockEnd 142 and textY
            // 100 - 31 = 69.
            if (lineCount > 15) {
               textY = textTop + 6;
               LookupTables.upArrow = 1;
               LookupTables.downArrow = 2;
               hasScrollbar = true;
            } else {
               textY = textBottom - textTop;
               if (lineCount == 1) {
                  textY -= 6;
               } else {
                  int blockEnd = textY + 18;

                  for (int line = 0; line < lineCount - 1; line++) {
                     blockEnd += 12;
                  }

                  textY -= (blockEnd - textY) / 2 + 10;
               }
            }

            if (hasScrollbar) {
               int[] arrowGlyphs = new int[]{136, 140, 137, 141};
               // Text mode always takes its arrow anchors from the end of row 9, whatever
               // menuFrame is.
               menuRow = rowStarts[10];
               short upX = cellX[menuRow - 7];
               short upY = cellY[menuRow - 7];
               short downX = cellX[menuRow - 6];
               short downY = cellY[menuRow - 6];
               if (MainGameCanvas.downPressed && hasScrollbar) {
                  int lastPage = lineCount - 15;
                  if (LookupTables.firstLine <= lastPage) {
                     LookupTables.firstLine++;
                     LookupTables.upArrow = 0;
                     LookupTables.downArrow = 2;
                     if (LookupTables.firstLine >= lastPage) {
                        LookupTables.upArrow = 0;
                        LookupTables.downArrow = 3;
                     }
                  } else {
                     LookupTables.upArrow = 0;
                     LookupTables.downArrow = 3;
                  }

                  MainGameCanvas.downPressed = false;
               }

               // Unlike drawMessageBox, a successful up step here selects arrow entry 0, and entry
               // 1 is used only at the first line.
               if (MainGameCanvas.upPressed && hasScrollbar) {
                  if (LookupTables.firstLine > 1) {
                     LookupTables.firstLine--;
                     LookupTables.upArrow = 0;
                     LookupTables.downArrow = 2;
                  } else {
                     LookupTables.upArrow = 1;
                     LookupTables.downArrow = 2;
                  }

                  MainGameCanvas.upPressed = false;
               }

               TextRenderer.drawGlyph(graphics, arrowGlyphs[LookupTables.upArrow], upX, upY);
               TextRenderer.drawGlyph(graphics, arrowGlyphs[LookupTables.downArrow], downX, downY);
               hasScrollbar = false;
            }

            // Makes sure the sheet holding TextRenderer.digitCodes[0]'s sprite is cached before
            // the wrapped text is drawn.
            byte sheet = tileSheetIds[TextRenderer.digitCodes[0]];
            if (images[sheet] == null) {
               images[sheet] = loadImage(sheet);
            }

            TextRenderer.drawWrappedText(
               graphics, 1, textId, LookupTables.firstLine, 15, MainGameCanvas.screenWidth / 2, textY, textRight - textLeft, 5
            );
         }

         // The title is anchored at row 9's fifth-from-last cell, 3 pixels higher. Its id comes
         // from the help entry, the fixed DEMO prompt id, or the header's column 3.
         if (showTitle) {
            menuRow = rowStarts[10];
            short titleX = cellX[menuRow - 5];
            int titleY = cellY[menuRow - 5];
            titleY -= 3;
            int titleId;
            if (helpTopicOpen) {
               titleId = LookupTables.helpMenu[selectedIndex + 1][1];
            } else if (PORT.DEMO && smsPrompt) {
               titleId = 24;
            } else {
               titleId = currentMenu[0][3];
            }

            TextRenderer.drawWrappedText(graphics, 0, titleId, 1, 1, titleX, titleY, 100, 5);
         }

         // In mode 30 the selected index becomes the room: its bet limits are loaded and the
         // canvas switches to game state 30.
         if (pendingAction) {
            if (menuId == 30) {
               SlotGame.needsInit = true;
               currentMenu = LookupTables.aboutMenu;
               loadBetLimits(selectedIndex);
               SlotGame.room = selectedIndex;
               MainGameCanvas.gameState = 30;
               releaseImages();
            }

            // The switch reads menuEntries, so it works only in a call that rebuilt the list; the
            // text ids in column 1 double as action codes here.
            if (menuId == 20) {
               menuId = 21;
               pendingAction = false;
               switch (menuEntries[selectedIndex][0]) {
                  // Resume: the saved room becomes the selection, progress is loaded and the
                  // message rows are switched on. If the room's tierProgress column 1 is 1, both
                  // columns of every slot are credited back before clearBets; for example, slots
                  // {100, 50} and {0, 25} add 175.
                  case 0:
                     MainGameCanvas.refreshPending = false;
                     MainGameCanvas.repaintPending = false;
                     SlotGame.firstFrame = false;
                     selectedIndex = SlotGame.room;
                     pageIndex = SlotGame.room;
                     MainGameCanvas.gameState = 30;
                     Counter.keyScene = 30;
                     SlotGame.needsInit = true;
                     SlotGame.reset();
                     loadBetLimits(selectedIndex);
                     SlotGame.room = selectedIndex;
                     SaveManager.loadProgress();
                     SlotGame.clearAll();
                     LookupTables.messages[1][0] = LookupTables.onValue;
                     LookupTables.messages[7][0] = LookupTables.onValue;
                     MainGameCanvas.messageShown = false;
                     MainGameCanvas.messageIndex = 1;
                     MainGameCanvas.cursorIndex = 1;
                     releaseImages();
                     LookupTables.messages[1][0] = LookupTables.onValue;
                     LookupTables.messages[13][0] = LookupTables.onValue;
                     LookupTables.messages[10][0] = LookupTables.onValue;
                     if (SlotGame.tierProgress[selectedIndex][1] == 1 && LookupTables.messages[7][0] == LookupTables.onValue) {
                        SlotGame.tier = 4;
                        SlotGame.topTierReached = false;
                        MainGameCanvas.refreshPending = false;
                        MainGameCanvas.repaintPending = false;
                        SlotGame.firstFrame = false;
                        int bonus = 0;

                        for (int slot = 0; slot < SlotGame.slotValues.length; slot++) {
                           bonus += SlotGame.slotValues[slot][0];
                           bonus += SlotGame.slotValues[slot][1];
                           SlotGame.slotValues[slot][0] = 0;
                        }

                        clearBets();
                        SlotGame.savedCredits += bonus;
                        SlotGame.credits = SlotGame.savedCredits;
                     }

                     MainGameCanvas.noMoneyPrompt = true;
                     showTitle = true;
                     SlotGame.redrawNeeded = false;
                     SlotGame.repaintNeeded = false;
                     break;
                  case 1:
                     MainGameCanvas.repaintPending = false;
                     MainGameCanvas.refreshPending = false;
                     SlotGame.firstFrame = false;
                     redrawFlag = true;
                     // When mainMenu[1][0] is on, this choice saves and requests shutdown at step
                     // 9. Otherwise startNewGame runs, which turns that flag off.
                     if (LookupTables.mainMenu[1][0] == LookupTables.onValue) {
                        MainGameCanvas.noMoneyPrompt = true;
                        MainGameCanvas.exitPrompt = true;
                        MainGameCanvas.messageIndex = 9;
                        LookupTables.messages[MainGameCanvas.messageIndex][0] = LookupTables.onValue;
                     } else {
                        startNewGame();
                     }

                     SlotGame.resetPending = true;
                     SlotGame.clearAll();
                     releaseImages();
                     break;
                  // Opens the settings list; settingsOpen then makes the list code apply toggles.
                  case 2:
                     MainGameCanvas.repaintPending = false;
                     MainGameCanvas.refreshPending = false;
                     SlotGame.firstFrame = false;
                     redrawFlag = true;
                     openSettings();
                     releaseImages();
                     break;
                  // Progress is saved before openSite, which can end the application.
                  case 3:
                     releaseImages();
                     SaveManager.saveProgress();
                     openSite();
                     break;
                  // Opens helpMenu as a list with the selection reset to its first entry.
                  case 4:
                     MainGameCanvas.repaintPending = false;
                     MainGameCanvas.refreshPending = false;
                     SlotGame.firstFrame = false;
                     redrawFlag = true;
                     showTitle = true;
                     helpMenuOpen = true;
                     pendingAction = true;
                     currentMenu = LookupTables.helpMenu;
                     needsInit = true;
                     menuChanged = true;
                     showList = true;
                     selectedIndex = 0;
                     pageIndex = 0;
                     releaseImages();
                     break;
                  // Shows helpTexts as wrapped text, since showList is false.
                  case 5:
                     MainGameCanvas.repaintPending = false;
                     MainGameCanvas.refreshPending = false;
                     SlotGame.firstFrame = false;
                     redrawFlag = true;
                     showTitle = true;
                     currentMenu = LookupTables.helpTexts;
                     needsInit = true;
                     menuChanged = true;
                     showList = false;
                     releaseImages();
                     break;
                  case 24:
                     openSmsPrompt();
                     currentMenu = LookupTables.helpMenu;
               }
            }
         }

         // Dropping the entries makes the next list redraw build them again from the current
         // table.
         if (menuEntries != null) {
            menuEntries = null;
         }

         // firstFrame is turned into a single repaint request plus firstPaint, then cleared.
         if (SlotGame.firstFrame) {
            MainGameCanvas.repaintPending = true;
            SlotGame.firstPaint = true;
            SlotGame.firstFrame = false;
         } else {
            MainGameCanvas.repaintPending = false;
         }
      }
   }

   public static void clearBets() {
      // Zeroes the ante, bonus and slot tables and sets every selectedSlots entry to -1.
      for (int row = 0; row < SlotGame.anteChips.length; row++) {
         for (int col = 0; col < SlotGame.anteChips[row].length; col++) {
            SlotGame.anteChips[row][col] = 0;
         }
      }

      for (int row = 0; row < SlotGame.bonusChips.length; row++) {
         for (int col = 0; col < SlotGame.bonusChips[row].length; col++) {
            SlotGame.bonusChips[row][col] = 0;
         }
      }

      for (int row = 0; row < SlotGame.slotValues.length; row++) {
         for (int col = 0; col < SlotGame.slotValues[row].length; col++) {
            SlotGame.slotValues[row][col] = 0;
         }
      }

      for (int i = 0; i < SlotGame.selectedSlots.length; i++) {
         SlotGame.selectedSlots[i] = -1;
      }
   }

   public static void loadBetLimits(int index) {
      // Column 0 of each limits row is the minimum and column 1 the maximum; index must be a valid
      // room row.
      maxAnte = SlotGame.anteLimits[index][1];
      minAnte = SlotGame.anteLimits[index][0];
      maxBonus = SlotGame.bonusLimits[index][1];
      minBonus = SlotGame.bonusLimits[index][0];
   }

   public static void openSmsPrompt() {
      // This switches to the SMS prompt text panel; the caller sets currentMenu.
      MainGameCanvas.repaintPending = false;
      MainGameCanvas.refreshPending = false;
      SlotGame.firstFrame = false;
      redrawFlag = true;
      showTitle = true;
      needsInit = true;
      menuChanged = true;
      showList = false;
      // smsPrompt is what drawMenu checks to hide the left label and, in DEMO builds, to swap the
      // text and title ids.
      releaseImages();
      smsPrompt = true;
   }

   public static void resetTables() {
      // Zeroes every chip, tier and slot table, restarts all three credit fields at 50000 with
      // tier 0, then saves so the reset persists.
      for (int row = 0; row < SlotGame.bonusChips.length; row++) {
         for (int col = 0; col < SlotGame.bonusChips[row].length; col++) {
            SlotGame.bonusChips[row][col] = 0;
         }
      }

      for (int row = 0; row < SlotGame.anteChips.length; row++) {
         for (int col = 0; col < SlotGame.anteChips[row].length; col++) {
            SlotGame.anteChips[row][col] = 0;
         }
      }

      for (int row = 0; row < SlotGame.tierProgress.length; row++) {
         for (int col = 0; col < SlotGame.tierProgress[row].length; col++) {
            SlotGame.tierProgress[row][col] = 0;
         }
      }

      for (int row = 0; row < SlotGame.slotValues.length; row++) {
         for (int col = 0; col < SlotGame.slotValues[row].length; col++) {
            SlotGame.slotValues[row][col] = 0;
         }
      }

      SlotGame.credits = 50000;
      SlotGame.savedCredits = SlotGame.credits;
      SlotGame.initialCredits = SlotGame.credits;
      SlotGame.tier = 0;
      SaveManager.saveProgress();
   }

   public static void startNewGame() {
      MainGameCanvas.noMoneyPrompt = false;
      // When LookupTables.tipsOn is set, every state row is switched on.
      if (LookupTables.tipsOn) {
         for (int row = 0; row < LookupTables.messages.length; row++) {
            LookupTables.messages[row][0] = LookupTables.onValue;
         }
      }

      for (int i = 0; i < SlotGame.selectedSlots.length; i++) {
         SlotGame.selectedSlots[i] = -1;
      }

      // Turning mainMenu[1][0] off sends the next choice 1 to startNewGame again instead of the
      // save-and-exit path.
      LookupTables.mainMenu[1][0] = LookupTables.offValue;
      showTitle = true;
      SlotGame.savedCredits = 50000;
      SlotGame.credits = 50000;
      SlotGame.clearAll();
      MainGameCanvas.messageIndex = 1;
      selectedIndex = 1;
      pageIndex = 1;
      SlotGame.lastSlot = 1;
      // Mode 30 with a fresh list makes drawMenu lay out the room list; needsInit then copies
      // pageIndex 1 into selectedIndex.
      menuId = 30;
      needsInit = true;
      menuChanged = true;
      showList = true;
   }

   public static void openSettings() {
      // This opens the settings list over settingsMenu. settingsOpen makes drawMenu read and apply
      // toggles instead of plain entries.
      showTitle = true;
      currentMenu = LookupTables.settingsMenu;
      needsInit = true;
      menuChanged = true;
      showList = true;
      pageIndex = 0;
      // Both indexes start at 0 so the first settings row is highlighted.
      selectedIndex = pageIndex;
      settingsOpen = true;
   }

   public static void drawScreen(Graphics graphics, int row) {
      // Draws the captured splashImage as the background, then the whole row. drawImage throws on
      // a null image, so splashImage must already be set.
      graphics.setClip(0, 0, MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
      graphics.setColor(0, 60, 0);
      graphics.drawImage(MainGameCanvas.splashImage, 0, 0, 0);
      drawCells(graphics, row, 0);
   }

   private static boolean readSiteUrl() {
      boolean found = false;

      try {
         // getAppProperty returns null for an absent key rather than throwing, so this reports
         // true in that case and openSite checks for null itself.
         siteUrl = MainMidlet.instance.getAppProperty("SiteUrl");
         found = true;
         return found;
      } catch (Exception e) {
         return false;
      }
   }

   private static void openSite() {
      if (readSiteUrl()) {
         try {
            if (siteUrl != null) {
               // The property holds a host and path without a scheme; the HTTP scheme is prepended
               // before platformRequest.
               MainMidlet.instance.platformRequest(new StringBuffer().append("http://").append(siteUrl).toString());
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Once the property has been read, the application is destroyed whether or not the
         // request was made.
         MainGameCanvas.exitPrompt = true;
         MainMidlet.instance.destroyApp(true);
      }
   }

   public static final Image loadFrameImage(int index) {
      // Loads "/f" followed by the index, for example "/f3". A failure is printed and leaves the
      // slot null, so the next call tries again.
      if (images[index] == null) {
         try {
            DataInputStream in = openResource(new StringBuffer().append("/f").append(index).toString());
            images[index] = readImage(in);
            if (in != null) {
               in.close();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return images[index];
   }

   public static final Image loadImage(int index) {
      // Loads "/m" followed by the index into the sheet cache. Failures are silent and return
      // null, so callers may draw with a missing sheet.
      if (images[index] == null) {
         try {
            DataInputStream in = openResource(new StringBuffer().append("/m").append(index).toString());
            images[index] = readImage(in);
            if (in != null) {
               in.close();
            }
         } catch (Exception e) {
         }
      }

      return images[index];
   }

   // Maps each decimal digit of the value to glyph ids 107..116, most significant digit first.
   public static short[] digitsToGlyphsA(int value) {
      // Repeated division counts the digits: 0 to 9 give one, 10 to 99 give two. Zero yields glyph
      // 107, and a negative value yields one entry left at 0, since no counter matches a negative
      // digit.
      int digitCount = 1;
      int rest = value;

      while (true) {
         rest /= 10;
         if (rest <= 0) {
            short[] glyphs = new short[digitCount];
            int counter = 0;
            rest = value;

            // Digits are taken least significant first, and counting maps digit d to glyph 107 +
            // d. For example, 305 gives 112, 107, 110 before reversal.
            for (int i = 0; i < digitCount; i++) {
               int digit = rest % 10;

               for (int glyph = 107; glyph < 117; glyph++) {
                  if (counter == digit) {
                     glyphs[i] = (short)glyph;
                     counter = 0;
                     break;
                  }

                  counter++;
               }

               rest = (rest - digit) / 10;
            }

            // Swapping the ends puts the most significant digit first; for example, 305 ends as
            // 110, 107, 112.
            for (int i = 0; i < digitCount / 2; i++) {
               short swap = glyphs[i];
               glyphs[i] = glyphs[glyphs.length - i - 1];
               glyphs[glyphs.length - i - 1] = swap;
            }

            return glyphs;
         }

         digitCount++;
      }
   }

   // Maps each decimal digit of the value to glyph ids 118..127, most significant digit first.
   public static short[] digitsToGlyphsB(int value) {
      int digitCount = 1;
      int rest = value;

      while (true) {
         rest /= 10;
         if (rest <= 0) {
            short[] glyphs = new short[digitCount];
            int counter = 0;
            rest = value;

            // Same counting as digitsToGlyphsA with base glyph 118; for example, 42 becomes 122
            // then 120.
            for (int i = 0; i < digitCount; i++) {
               int digit = rest % 10;

               for (int glyph = 118; glyph < 128; glyph++) {
                  if (counter == digit) {
                     glyphs[i] = (short)glyph;
                     counter = 0;
                     break;
                  }

                  counter++;
               }

               rest = (rest - digit) / 10;
            }

            // The reversal gives most significant first, so 42 ends as 120, 122.
            for (int i = 0; i < digitCount / 2; i++) {
               short swap = glyphs[i];
               glyphs[i] = glyphs[glyphs.length - i - 1];
               glyphs[glyphs.length - i - 1] = swap;
            }

            return glyphs;
         }

         digitCount++;
      }
   }

   public static void fillColorRect(Graphics graphics, int color, int width, int height) {
      // The colour is a packed 0xRRGGBB value, and the clip is left covering the filled area.
      graphics.setClip(0, 0, width, height);
      graphics.setColor(color);
      graphics.fillRect(0, 0, width, height);
   }

   static {
      // Runs when the class is first used. The offscreen buffer takes its size from
      // MainGameCanvas, so the screen size must be known by then. pageIndex starts at 1 and
      // selectedIndex at 0 until resetState or needsInit brings them together.
      spriteOffsetX = null;
      spriteOffsetY = null;
      spriteWidths = null;
      spriteHeights = null;
      spriteFlips = null;
      rowStarts = null;
      cellIds = null;
      cellX = null;
      cellY = null;
      images = null;
      imageCount = 0;
      outStream = null;
      outBuffer = null;
      redrawFlag = true;
      smsPrompt = false;
      offscreenImage = Image.createImage(MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
      offscreenGraphics = offscreenImage.getGraphics();
      messageBoxDrawn = false;
      menuRow = 0;
      needsInit = true;
      showList = true;
      menuChanged = false;
      hasScrollbar = false;
      selectedIndex = 0;
      pageIndex = 1;
      menuFrame = 8;
      currentMenu = LookupTables.mainMenu;
      menuId = 20;
      showTitle = false;
      settingsOpen = false;
      menuEntries = (int[][])null;
      toggleRequested = false;
      resetPending = true;
   }
}
