/*
 * Loads a packed sprite-atlas description and PNG images from application resources, then draws
 * frames built from rectangles of those images onto a screen Graphics or an off-screen buffer.
 * load_Res must run first: it fills the parallel sub-image arrays (_SubImg*), the frame arrays
 * (_FrmStart, _FrmSId, _FrmX, _FrmY) and sizes arrImages. getImage then fills arrImages lazily
 * from resources named "/m" plus an index, rebuilding each PNG through loadImage and readChunk.
 * The render_game overloads walk a frame's range of entries, load any missing image and draw each
 * part, with setClip plus drawImage under PORT.MIDP1 or drawRegion otherwise. The menu,
 * message-box and settings code keeps its state in shared static fields between paint calls and
 * reads layout points from the coordinates of entries counted back from the end of a frame.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GrAPI {
    public static String url;
    /**
     * Resolves the path through getResourceAsStream on the class of M._instance. A missing
     * resource yields a null inner stream, so the first read throws, which every caller in this
     * class catches.
     */
    public static final DataInputStream getFile(String url) {
        return new DataInputStream(M._instance.getClass().getResourceAsStream(url));
    }

    /**
     * The six _SubImg* arrays run in parallel, indexed by sub-image id: the image index into
     * arrImages, the source rectangle inside that image, and the transform passed to drawRegion.
     */
    public static byte[] _SubImgId;
    public static short[] _SubImgX;
    public static short[] _SubImgY;
    public static short[] _SubImgW;
    public static short[] _SubImgH;
    /**
     * Only the drawRegion branches of render_game use this value; the PORT.MIDP1 branches draw the
     * source rectangle untransformed.
     */
    public static byte[] _SubImgF;
    /**
     * Frame k owns the entries from _FrmStart[k] up to but not including _FrmStart[k + 1], so the
     * table needs one more entry than the highest frame that is drawn.
     */
    public static short[] _FrmStart;
    /**
     * The sub-image id of each frame entry, parallel to _FrmX and _FrmY, which give that entry's
     * destination offset. Only the four-argument render_game treats a negative value as a nested
     * frame.
     */
    public static short[] _FrmSId;
    public static short[] _FrmX;
    public static short[] _FrmY;
    public static byte[] subimage_flip;
    public static boolean Load_res_CH = false;

    /**
     * readFully throws EOFException if the stream ends before count bytes arrive, so a short
     * resource aborts load_Res. A count of 0 returns an empty array.
     */
    public static final byte[] readByteArray(DataInputStream dis, int count) throws Exception {
        byte[] ret = new byte[count];
        dis.readFully(ret);
        return ret;
    }

    /**
     * Each value is a big-endian signed 16-bit read, so stored values above 32767 come back
     * negative.
     */
    protected static final short[] readShortArray(DataInputStream dis, int count) throws Exception {
        short[] ret = new short[count];
        for (int i = 0; i < count; i++) {
            ret[i] = dis.readShort();
        }
        return ret;
    }

    public static final int max(int i, int j) {
        if (i > j) return i;
        return j;
    }

    /**
     * Cache of decoded images indexed by image id; a null slot means "not loaded yet". getImage
     * and getImage_Font fill the same slots, and del_png empties them.
     */
    public static Image[] arrImages;
    /**
     * load_Res takes the maximum of this value and the ids it reads without resetting it first, so
     * the value never shrinks across repeated loads.
     */
    public static int iImgCount = 0;

    /**
     * The resource stores only the chunk payloads with short length prefixes. This rebuilds a full
     * PNG in memory: an 8-byte signature, each stored chunk with its length and type restored, and
     * a closing chunk. It then decodes the bytes with Image.createImage.
     */
    private static final Image loadImage(DataInputStream dis) throws Exception {
        Image img;
        byte[] tmpArr;

        // rebuilds a PNG: signature, the stored chunks (IHDR, PLTE, tRNS, IDAT) and an IEND chunk
        ByteArrayOutputStream pngBytes = new ByteArrayOutputStream();
        DataOutputStream pngOut = new DataOutputStream(pngBytes);

        // The two ints together form the 8-byte signature named in the comment above.
        pngOut.writeInt(-1991225785);
        pngOut.writeInt(218765834);

        // Each readChunk call consumes the next length prefix from the stream, so the call order
        // must match the order in which the chunks are stored. Any chunk stored with length -1 is
        // left out of the output.
        readChunk(dis, pngOut, 1229472850);
        readChunk(dis, pngOut, 1347179589);
        readChunk(dis, pngOut, 1951551059);
        readChunk(dis, pngOut, 1229209940);
        // The closing chunk is written entirely from constants: a zero length, its type and its
        // CRC. Nothing more is read from the stream.
        pngOut.writeInt(0);
        pngOut.writeInt(1229278788);
        pngOut.writeInt(-1371381630);

        tmpArr = pngBytes.toByteArray();
        // size() equals tmpArr.length here, so the whole rebuilt buffer is decoded.
        img = Image.createImage(tmpArr, 0, pngBytes.size());
        return img;
    }

    /**
     * Writes one PNG chunk as a 4-byte length, a 4-byte type, the payload and the CRC copied from
     * the stream, which is never recomputed. Example: a stored length of 13 reads 17 bytes and
     * writes 4 + 4 + 17 = 25 bytes. Because the length is a signed short, payloads are limited to
     * 32767 bytes.
     */
    private static void readChunk(DataInputStream dis, DataOutputStream dos, int type) throws Exception {
        short len = dis.readShort();
        // -1 is the marker for an absent chunk; in that case only the two length bytes are
        // consumed.
        if (len == -1) {
            return;
        }

        // chunk data followed by its 4-byte CRC
        byte[] tail = new byte[len + 4];
        dis.readFully(tail);
        dos.writeInt(len);
        dos.writeInt(type);
        dos.write(tail);
    }

    /**
     * Expected layout: an unsigned short count, then six arrays of that length (id bytes, x, y, w,
     * h shorts, flag bytes); then an unsigned short with the _FrmStart values; then an unsigned
     * short entry count followed by the _FrmSId, _FrmX and _FrmY arrays. Any exception is
     * swallowed, leaving the arrays assigned before the failure in place.
     */
    public static void load_Res(String FileName) {
        DataInputStream dis = null;
        try {
            dis = GrAPI.getFile(FileName);

            int cnt = dis.readUnsignedShort();

            _SubImgId = readByteArray(dis, cnt);
            _SubImgX = readShortArray(dis, cnt);
            _SubImgY = readShortArray(dis, cnt);
            _SubImgW = readShortArray(dis, cnt);
            _SubImgH = readShortArray(dis, cnt);
            _SubImgF = readByteArray(dis, cnt);

            for (int i = 0; i < cnt; i++) {
                // The id byte is masked to 0..255 before comparing. Example: ids 0, 3 and 5 leave
                // iImgCount at 6, and arrImages then gets 9 slots.
                iImgCount = max(iImgCount, (_SubImgId[i] & 0xff) + 1);
            }

            // The cache gets three slots beyond the highest id counted; del_png clears every slot
            // except the last two.
            GrAPI.arrImages = new Image[iImgCount + 3];

            // The length of the frame-start table comes from its own prefix, independent of the
            // entry count read next.
            _FrmStart = readShortArray(dis, dis.readUnsignedShort());

            int cnt2 = dis.readUnsignedShort();
            _FrmSId = readShortArray(dis, cnt2);
            _FrmX = readShortArray(dis, cnt2);
            _FrmY = readShortArray(dis, cnt2);


        } catch (Exception e) {
        } finally {
            // A close failure, including one caused by a missing resource, is ignored.
            try { dis.close(); } catch (Exception e) { }
        }
    }


    /**
     * Resets the clip to the full given area before filling it black, so a narrower clip left by
     * earlier drawing cannot restrict the fill.
     */
    public static void Clear_Screan(Graphics g, int Width, int Height) {
        g.setColor(0x000000);
        g.setClip(0, 0, Width, Height);
        g.fillRect(0, 0, Width, Height);
    }

    /**
     * Clips to (0, 0, z, w) and passes (z - imageWidth, w - imageHeight) as the position together
     * with the anchor Dev._Anchor_centre. Example: z = 240, w = 320 and a 100x50 image give the
     * point (140, 270).
     */
    public static void _creat_logo(Graphics g, Image img, int z, int w) {

        int X = img.getWidth();
        int Y = img.getHeight();
        g.setClip(0, 0, z, w);
        g.drawImage(img, z - X, w - Y, Dev._Anchor_centre);
    }

    /**
     * Redraws the logo in a busy loop until Dev.getSysTime() has advanced by more than time from
     * its value at entry, blocking the caller for that long. A negative time fails the first
     * check, so nothing is drawn.
     */
    public static void _paint_logo(Graphics g, Image img, long time, int z, int w) {
        long i = Dev.getSysTime();
        while (Dev.getSysTime() - i <= time) {
            _creat_logo(g, img, z, w);
        }
    }

    /**
     * The off-screen buffer is sized from Dev.SCR_W and Dev.SCR_H as they stand when GrAPI is
     * first initialized; later changes to those values do not resize it.
     */
    public static Image image_buff = Image.createImage(Dev.SCR_W, Dev.SCR_H);
    public static Graphics buff_g = image_buff.getGraphics();

    /**
     * Draws frame k into image_buff, leaving out the last t entries. Example: _FrmStart[k] = 40,
     * _FrmStart[k + 1] = 50 and t = 7 give n = 43, so entries 40 to 42 are drawn. The buffer is
     * not cleared first. When flag is false the buffer is also copied to g; it is returned either
     * way.
     */
    public static Image render_game(Graphics g, int k, int t, boolean flag) {
        int j = _FrmStart[k];
        int n = (_FrmStart[k + 1] - _FrmStart[k]) + j - t;
        System.gc();
        if (Dev.Scene_ID == Scene.SCENE_Game) {
            // Image ids loaded up front for these scenes. getImage ignores load failures, so a
            // slot can stay null here.
            int[] _ID = {0, 3, 5, 6, 15};
            for (int i = 0; i < _ID.length; i++) {
                if (arrImages[_ID[i]] == null) getImage(_ID[i]);
            }

        } else if (Dev.Scene_ID == Scene.SCENE_Choice_Rate) {
            int[] _ID = {0, 4};
            for (int i = 0; i < _ID.length; i++) {
                if (arrImages[_ID[i]] == null) getImage(_ID[i]);
            }
        }

        for (int i = j; i < n; i++) {

            byte IDImage = _SubImgId[_FrmSId[i]];
            if (arrImages[IDImage] == null) {
                getImage(IDImage);
            }
            short srcX = _SubImgX[_FrmSId[i]];
            short srcY = _SubImgY[_FrmSId[i]];
            short width = _SubImgW[_FrmSId[i]];
            short height = _SubImgH[_FrmSId[i]];
            short dstX = _FrmX[i];
            short dstY = _FrmY[i];
            short _clipWidth = width;
            short _clipHeight = height;


            // Under MIDP1 the clip is set to the destination rectangle and the whole image is
            // offset so that only the source rectangle shows. Example: source (10, 20) drawn at
            // (100, 50) places the image at (90, 30) with the clip at (100, 50, w, h). Otherwise
            // drawRegion copies the rectangle with its transform under a full-screen clip.
            if (PORT.MIDP1) {
                buff_g.setClip(dstX, dstY, _clipWidth, _clipHeight);
                buff_g.drawImage(arrImages[IDImage], dstX - srcX, dstY - srcY, 0);

            } else {
                buff_g.setClip(0, 0, Dev.SCR_W, Dev.SCR_H);
                buff_g.drawRegion(arrImages[IDImage], srcX, srcY, width, height, _SubImgF[_FrmSId[i]], dstX, dstY, 0);
            }
        }
        if (!flag) {
            drawImage(g, image_buff);
        }
        return image_buff;
    }


    /**
     * Draws frame k minus its last t entries, using the same range rule and MIDP1/drawRegion split
     * as the overload above. The target is g, or image_buff while Dev.logo_image is set.
     * Sub-images that share an image with one of the four background sub-images are replaced by a
     * full-screen colour fill, and that image's cache slot is cleared.
     */
    public static void render_game(Graphics g, int k, int t) {
        int j = _FrmStart[k];
        int n = (_FrmStart[k + 1] - _FrmStart[k]) + j - t;
        int SUB_imao_id = 0;
        for (int i = j; i < n; i++) {
            SUB_imao_id = _FrmSId[i];
            byte IDImage = _SubImgId[SUB_imao_id];
            if (arrImages[IDImage] == null) {

                GrAPI.getImage(IDImage);
            }

            short srcX = _SubImgX[_FrmSId[i]];
            short srcY = _SubImgY[_FrmSId[i]];
            short width = _SubImgW[_FrmSId[i]];
            short height = _SubImgH[_FrmSId[i]];
            short dstX = _FrmX[i];
            short dstY = _FrmY[i];
            short _clipWidth = width;
            short _clipHeight = height;

            // The clip on g is reset to the full screen before each entry, so an entry drawn under
            // the MIDP1 clip does not limit the next fill.
            g.setClip(0, 0, Dev.SCR_W, Dev.SCR_H);
            // some background sub-images are replaced by a plain fill colour
            if (IDImage == _SubImgId[Img.SUB_FON_GREEN_1]) {
                // Only the green background honours Dev.logo_image and fills the buffer; the other
                // three colours always fill g.
                if (Dev.logo_image) {
                    buff_g.setColor(0x003c00);
                    buff_g.fillRect(0, 0, Dev.SCR_W, Dev.SCR_H);
                    arrImages[IDImage] = null;
                } else {
                    g.setColor(0x003c00);
                    g.fillRect(0, 0, Dev.SCR_W, Dev.SCR_H);
                    arrImages[IDImage] = null;
                }
            } else if (IDImage == _SubImgId[Img.SUB_FON1_1]) {
                g.setColor(0xDA9B1C);
                g.fillRect(0, 0, Dev.SCR_W, Dev.SCR_H);
                arrImages[IDImage] = null;
            } else if (IDImage == _SubImgId[Img.SUB_FON2_1]) {
                g.setColor(0xc24700);
                g.fillRect(0, 0, Dev.SCR_W, Dev.SCR_H);
                arrImages[IDImage] = null;
            } else if (IDImage == _SubImgId[Img.SUB_FON4_1]) {
                g.setColor(0x84283F);
                g.fillRect(0, 0, Dev.SCR_W, Dev.SCR_H);
                arrImages[IDImage] = null;
            } else if (Dev.logo_image) {
                if (PORT.MIDP1) {
                    buff_g.setClip(dstX, dstY, _clipWidth, _clipHeight);
                    buff_g.drawImage(arrImages[IDImage], dstX - srcX, dstY - srcY, 0);

                } else {
                    buff_g.setClip(0, 0, Dev.SCR_W, Dev.SCR_H);
                    buff_g.drawRegion(arrImages[IDImage], srcX, srcY, width, height, _SubImgF[_FrmSId[i]], dstX, dstY, 0);
                }
            } else {
                if (PORT.MIDP1) {
                    g.setClip(dstX, dstY, _clipWidth, _clipHeight);
                    g.drawImage(arrImages[IDImage], dstX - srcX, dstY - srcY, 0);

                } else {
                    g.setClip(0, 0, Dev.SCR_W, Dev.SCR_H);
                    g.drawRegion(arrImages[IDImage], srcX, srcY, width, height, _SubImgF[_FrmSId[i]], dstX, dstY, 0);
                }
            }
        }

        // After one pass in logo mode the buffer is published as Dev.img_game and the flag is
        // cleared, so later calls draw to g directly until Dev.logo_image is set again.
        if (Dev.logo_image) {

            Dev.img_game = image_buff;

            Dev.logo_image = false;
        }
    }

    /**
     * Same entry range as the t overloads, but every part is shifted by (x0, y0) and drawn to g.
     * image_buff is returned without being drawn into by this call.
     */
    public static Image render_game(Graphics g, int k, int t, int x0, int y0) {
        int j = 0;
        int x1 = 0;
        int y1 = 0;

        j = _FrmStart[k];
        int n = (_FrmStart[k + 1] - _FrmStart[k]) + j - t;
        for (int i = j; i < n; i++) {
            byte IDImage_ = _SubImgId[_FrmSId[i]];
            if (arrImages[IDImage_] == null) {

                GrAPI.getImage(IDImage_);
            }
            short srcX = _SubImgX[_FrmSId[i]];
            short srcY = _SubImgY[_FrmSId[i]];
            short width = _SubImgW[_FrmSId[i]];
            short height = _SubImgH[_FrmSId[i]];
            short dstX = _FrmX[i];
            short dstY = _FrmY[i];
            short _clipWidth = width;
            short _clipHeight = height;
            // x1 and y1 are the shifted screen positions used by the MIDP1 branch; the drawRegion
            // branch computes the same sums inline.
            x1 = (x0 + dstX);
            y1 = (y0 + dstY);

            if (PORT.MIDP1) {
                g.setClip(x1, y1, _clipWidth, _clipHeight);
                g.drawImage(arrImages[IDImage_], x1 - srcX, y1 - srcY, 0);

            } else {
                g.setClip(0, 0, Dev.SCR_W, Dev.SCR_H);
                g.drawRegion(arrImages[IDImage_], srcX, srcY, width, height, _SubImgF[_FrmSId[i]], (x0 + _FrmX[i]), (y0 + _FrmY[i]), 0);
            }

        }

        return image_buff;
    }

    /**
     * Draws every entry of a frame at an offset, limiting each part vertically and on its left
     * edge to the rectangle held in FontAPI.clipX/clipY/clipH. An entry with a negative sub-image
     * id draws another frame recursively.
     */
    public static void render_game(Graphics g, int frame, int x0, int y0) {
        byte IDImage = 0;

        int AnchorX = x0;
        int AnchorY = y0;

        short start = _FrmStart[frame];
        int end = start + (_FrmStart[frame + 1] - _FrmStart[frame]);
        for (int i = start; i < end; i++) {
            int ID_subimage = _FrmSId[i];
            int dstX = x0 + _FrmX[i];
            int dstY = y0 + _FrmY[i];

            // a negative entry refers to a nested frame
            if (ID_subimage < 0) {
                // Adding 32768 maps -32768..-1 onto frame numbers 0..32767. Example: -32763
                // becomes frame 5. The nested frame is drawn at (AnchorX, AnchorY) and ignores the
                // entry's own offset. Each later nested frame in this frame moves 25 pixels
                // further right.
                ID_subimage += 32768;
                render_game(g, ID_subimage, AnchorX, AnchorY);
                AnchorX += 25;
                continue;
            } else {
                IDImage = _SubImgId[ID_subimage];
                if (arrImages[IDImage] == null) {

                    GrAPI.getImage(IDImage);
                }

                short srcX = _SubImgX[_FrmSId[i]];
                short srcY = _SubImgY[_FrmSId[i]];
                short width = _SubImgW[_FrmSId[i]];
                short height = _SubImgH[_FrmSId[i]];
                short _clipWidth = width;
                short _clipHeight = height;
                if (PORT.MIDP1) {
                    // x and y are pushed to at least clipX and clipY, and the width stays the
                    // sub-image width. The height is the smallest of the part below clipY, the
                    // full height and the room above the clip bottom. Example: clipY = 40, clipH =
                    // 100, dstY = 30 and height 20 give y = 40 and height 10; with dstY = 130, the
                    // height is 10 as well.
                    g.setClip(Math.max(dstX, FontAPI.clipX), Math.max(dstY, FontAPI.clipY), _clipWidth,
                            Math.min(Math.min(dstY + _clipHeight - FontAPI.clipY, _clipHeight),
                                    FontAPI.clipY + FontAPI.clipH - dstY));
                    g.drawImage(arrImages[IDImage], dstX - srcX, dstY - srcY, 0);

                } else {
                    g.setClip(Math.max(dstX, FontAPI.clipX), Math.max(dstY, FontAPI.clipY), _clipWidth,
                            Math.min(Math.min(dstY + _clipHeight - FontAPI.clipY, _clipHeight),
                                    FontAPI.clipY + FontAPI.clipH - dstY));
                    g.drawRegion(arrImages[IDImage], srcX, srcY, width, height, _SubImgF[_FrmSId[i]], (x0 + _FrmX[i]), (y0 + _FrmY[i]), 0);
                }

            }

        }
    }


    /**
     * Drops cached images so that they are decoded again from resources on next use. The two
     * highest slots of arrImages are kept, and game's coin and soft images plus text_imag are
     * released before a collection is requested.
     */
    public static void del_png() {
        for (int i = 0; i < arrImages.length - 2; i++) {
            if (arrImages[i] != null) {
                arrImages[i] = null;
            }
        }
        game.Img_coin = null;
        game.Img_soft = null;
        game.Img_coin_copy = null;
        text_imag = null;
        System.gc();
    }

    /**
     * Resets the FontAPI clip fields to the full screen. The four-argument render_game reads these
     * fields, so this must run before drawing frames that should not be cut.
     */
    public static void reset_clip(Graphics g) {
        FontAPI.clipX = 0;
        FontAPI.clipY = 0;
        FontAPI.clipW = Dev.SCR_W;
        FontAPI.clipH = Dev.SCR_H;
        g.setClip(0, 0, Dev.SCR_W, Dev.SCR_H);
    }

    public static void drawImage(Graphics g, Image image) {
        g.setClip(0, 0, Dev.SCR_W, Dev.SCR_H);
        g.drawImage(image, 0, 0, 0);
    }

    /**
     * Shows the widte x hight area of image at (_X_, _Y_) at screen position (_Xpos, _Ypos) by
     * clipping and offsetting. Example: source (30, 10) at (100, 200) draws the image at (70,
     * 190). The clip stays set afterwards.
     */
    public static void drawImage(Graphics g, Image image, int _Xpos, int _Ypos, int widte, int hight, int _X_, int _Y_) {
        g.setClip(_Xpos, _Ypos, widte, hight);
        g.drawImage(image, _Xpos - _X_, _Ypos - _Y_, 0);

    }

    public static boolean load = false;
    /**
     * sey_message draws only while this is false and sets it to true once drawn, so the box is
     * painted once until the flag is set back to false.
     */
    public static boolean creat_background_image = false;

    /**
     * Draws a message box for row j of _Id. Column 1 holds the title text, column 2 the body, and
     * columns 3 and 4 the left and right softkey labels, each of which is skipped when it equals
     * TxtAPI.disable. The body shows at most 9 lines and scrolls with the up and down key flags
     * when it is longer.
     */
    public static void sey_message(Graphics g, int[][] _Id, int j) {
        if (!creat_background_image) {

            // Layout points are read from the seven entries just before _FrmStart[100]: -1 and -2
            // are the softkey labels, -3 and -4 the body end and start, -5 the title, and -6 and
            // -7 the arrows.
            id_sub_cmd_point = _FrmStart[100];
            render_game(g, Img.FRM_TIP, 7);
            if (_Id[j][3] != (TxtAPI.disable)) {
                short vr_x = _FrmX[id_sub_cmd_point - 2];
                short vr_y = _FrmY[id_sub_cmd_point - 2];
                _Text_index = _Id[j][3];
                render_game(g, Img.FRM_SOFTKEY_LEFT, 0);
                _Text_index = _Id[j][3];
                FontAPI.drawTextLines(g, 1, _Text_index, 1, 1, vr_x, vr_y - 2, 100, FontAPI.AA_CENTER);

            }
            if (_Id[j][4] != (TxtAPI.disable)) {
                short vr_x = _FrmX[id_sub_cmd_point - 1];
                short vr_y = _FrmY[id_sub_cmd_point - 1];
                render_game(g, Img.FRM_SOFTKEY_RIGHT, 0);
                _Text_index = _Id[j][4];
                FontAPI.drawTextLines(g, 1, _Text_index, 1, 1, vr_x, vr_y - 2, 100, FontAPI.AA_CENTER);
            }


            short _x = _FrmX[id_sub_cmd_point - 5];
            short _y = _FrmY[id_sub_cmd_point - 5];
            _Text_index = _Id[j][1];
            FontAPI.drawTextLines(g, 1, _Text_index, 1, 1, _x, _y, 100, FontAPI.AA_CENTER);


            int message = 0;
            message = _Id[j][2];

            _x = _FrmX[id_sub_cmd_point - 4];
            _y = _FrmY[id_sub_cmd_point - 4];

            short end_x = _FrmX[id_sub_cmd_point - 3];
            short end_y = _FrmY[id_sub_cmd_point - 3];
            // More than 9 lines keeps the body at the top and turns on arrows. Otherwise _y
            // becomes end_y - _y and is moved up by half the block height. Example: _y = 53 and
            // end_y = 150 give 97; with 3 lines y1 = 97 + 6 + 24 = 127, so _y = 97 - 15 = 82.
            _y += 3;
            int lin = FontAPI.getTextLinesCount(1, message, end_x - _x);
            int at_lin = 9;
            if (lin > at_lin) {
                _y += 0;
                creat_arrow = true;
            } else {
                _y = (short) (end_y - _y);
                if (lin == 1) {
                    _y -= 6;
                } else {
                    int y1 = _y;
                    y1 += 6;
                    for (int i = 0; i < lin - 1; i++) {
                        y1 += 12;

                    }
                    _y -= ((y1 - _y) / 2);
                }

            }

            // l is the number of lines beyond the 9 shown. line_visible grows while it is at most
            // l, so it stops at l + 1. Example: 12 lines give l = 3, and line_visible goes 1, 2,
            // 3, 4 and then stays. The key flag is consumed only while arrows are active.
            if (Dev.key_press_down) {
                if (creat_arrow) {
                    int l = (lin - at_lin);
                    if (TxtAPI.line_visible <= l) {
                        TxtAPI.line_visible += 1;
                        TxtAPI.id_arrow_top = 0;
                        TxtAPI.id_arrow_botom = 2;
                        if (TxtAPI.line_visible >= l) {
                            TxtAPI.id_arrow_top = 0;
                            TxtAPI.id_arrow_botom = 3;
                        }
                    } else {
                        TxtAPI.id_arrow_top = 0;
                        TxtAPI.id_arrow_botom = 3;
                    }
                    Dev.key_press_down = false;
                }
            }
            if (Dev.key_press_up) {
                if (creat_arrow) {
                    if (TxtAPI.line_visible > 1) {
                        TxtAPI.line_visible -= 1;
                        TxtAPI.id_arrow_top = 1;
                        TxtAPI.id_arrow_botom = 2;
                    } else {
                        TxtAPI.id_arrow_top = 1;
                        TxtAPI.id_arrow_botom = 2;
                    }
                    Dev.key_press_up = false;
                }
            }


            FontAPI.drawTextLines(g, 1, message, TxtAPI.line_visible, at_lin,
                    (Dev.SCR_W / 2), _y, end_x - _x, FontAPI.AA_CENTER);

            // id_arrow_top selects index 0 or 1 and id_arrow_botom selects index 2 or 3 of this
            // array.
            int[] id_arrow = {Img.SUB_ARROW_UP_L, Img.SUB_ARROW_UP_D, Img.SUB_ARROW_DN_L, Img.SUB_ARROW_DN_D};
            //СОЗДАЕМ СТРЕЛКИ
            id_sub_cmd_point = _FrmStart[100];
            short arrow_top_x = _FrmX[id_sub_cmd_point - 7];
            short arrow_top_y = _FrmY[id_sub_cmd_point - 7];
            short arrow_bottom_x = _FrmX[id_sub_cmd_point - 6];
            short arrow_bottom_y = _FrmY[id_sub_cmd_point - 6];
            if (creat_arrow) {
                FontAPI.draw_sub(g, id_arrow[TxtAPI.id_arrow_top], arrow_top_x, arrow_top_y);
                FontAPI.draw_sub(g, id_arrow[TxtAPI.id_arrow_botom], arrow_bottom_x, arrow_bottom_y);
                // Cleared after drawing, so each call decides again from the line count whether
                // arrows are shown.
                creat_arrow = false;
            }
            creat_background_image = true;
        }

    }

    /**
     * this_menu selects list mode in creat_menu; false shows a scrolling text page instead.
     * select_menu makes creat_menu first apply the ID_Menu case for the current screen.
     */
    public static boolean this_menu = true;
    public static boolean select_menu = false;

    public static boolean creat_arrow = false;
    public static boolean big = false;
    public static Image _MENU_SELECT = null;
    public static int _muve_MENU_SELECT = 0;
    /**
     * _Index is the highlighted row within the visible window (0..4), while _muve_MENU_SELECT is
     * the selection's index into the whole item list; ferst_visible_line is the window's first
     * item.
     */
    public static int _Index = 1;
    public static int X_MENU_SELECT = 0;
    public static int Y_MENU_SELECT = 0;
    public static int Const = 0;
    public static int Length_MENU_SELECT = 0;
    public static int max_nominal_coin_ante = 0;
    public static int min_nominal_coin_ante = 0;
    public static int max_nominal_coin_bonus = 0;
    public static int min_nominal_coin_bonus = 0;
    public static int _Y_text = 0;
    public static int distance_between_lines_to_menu = 20;


    /**
     * Frame whose last entries supply the layout points for creat_menu; it changes to
     * Img.FRM_SUBMENU for screens 21 and 30.
     */
    public static int Frame = Img.FRM_MENU;
    /**
     * Row 0 holds the screen controls: column 1 enables the left softkey, column 2 is the right
     * softkey text and column 3 the title. Rows 1 and later are items, each with an enabled flag
     * in column 0 and a text id or setting value in column 1.
     */
    public static int[][] Menu_array_ID = TxtAPI.Menu_array_ID;
    public static int img_background_sub = 136;
    /**
     * 20 is the top menu, 21 the state after a top-level choice and 30 the room list opened by
     * new_games.
     */
    public static int ID_Menu = 20;
    public static boolean Sub_Menu_title = false;
    public static boolean Sub_Menu_settings = false;
    public static int[][] menu_items;
    /**
     * When set, the next creat_menu on the settings screen flips the setting under the cursor and
     * clears the flag.
     */
    public static boolean cheng_setting = false;
    /**
     * init_menu only runs its reset while this is true and then clears it.
     */
    public static boolean start = true;
    public static int last = 0;
    public static int Anchor = 0;
    public static boolean help_visible = false;
    /**
     * When true, the text page shows the selected row of Menu_array_ID and takes its title from
     * TxtAPI.Sub_Menu_array_ID.
     */
    public static boolean help_ID = false;
    public static int ferst_visible_line = 0;

    /**
     * Resets the menu to the top-level list with nothing selected. del_png runs first, so the
     * menu's images are decoded again on the next draw.
     */
    public static void init_menu() {
        if (start) {
            del_png();
            Dev.creat_image = true;
            _paint = true;
            select_menu = false;
            this_menu = true;
            ID_Menu = 20;
            Menu_array_ID = TxtAPI.Menu_array_ID;
            Frame = Img.FRM_MENU;
            _muve_MENU_SELECT = 0;
            _Index = 0;
            img_background_sub = 136;
            select_sub_menu = false;
            Sub_Menu_settings = false;
            text_menu = true;
            TxtAPI.line_visible = 1;
            TxtAPI.id_arrow_top = 1;
            TxtAPI.id_arrow_botom = 2;
            Dev.paint_wait = false;
            Dev.creat_watch = false;
            start = false;
        }
    }

    /**
     * Paints one frame of the screen chosen by the static menu state and applies any pending up or
     * down key flag. When select_sub_menu is set, it then acts on the chosen item. The call
     * returns at once, setting Dev.paint_wait, while Dev.creat_watch is set.
     */
    public static void creat_menu(Graphics g) {
        if (Dev.creat_watch) {
            Dev.paint_wait = true;
            return;
        }
        // Screens 21 and 30 repaint the green background and the submenu frame without its last 7
        // entries, then switch Frame so that the layout points below come from that frame.
        if (select_menu) {
            switch (ID_Menu) {
                case 21:


                    Dev.img_game = null;
                    drawFillRect(g, 0x003B00, Dev.SCR_W, Dev.SCR_H);
                    render_game(g, Img.FRM_SUBMENU, 7);
                    Frame = Img.FRM_SUBMENU;
                    img_background_sub = Img.SUB_FON_GREEN_1;
                    break;
                case 30:
                    Menu_array_ID = TxtAPI.new_game_array_ID;
                    Dev.img_game = null;
                    drawFillRect(g, 0x003B00, Dev.SCR_W, Dev.SCR_H);
                    render_game(g, Img.FRM_SUBMENU, 7);
                    Frame = Img.FRM_SUBMENU;
                    img_background_sub = Img.SUB_FON_GREEN_1;

                    break;
                default:
                    select_sub_menu = false;
                    break;
            }
        }

        // Layout points come from the entries just before the end of Frame: -1 and -2 are the
        // softkey labels, -3 and -4 the end and start of the list area.
        id_sub_cmd_point = _FrmStart[(Frame + 1)];

        short _x0 = _FrmX[id_sub_cmd_point - 4];
        short _y0 = _FrmY[id_sub_cmd_point - 4];


        short end_x = _FrmX[id_sub_cmd_point - 3];
        short end_y = _FrmY[id_sub_cmd_point - 3];

        // On the first paint after a screen change, the selection is copied from _Index and the
        // list scrolls back to its first item.
        if (_paint) {
            _muve_MENU_SELECT = _Index;
            GrAPI.ferst_visible_line = 0;
            _paint = false;
        }

        // This writes into the shared TxtAPI table, forcing the left softkey on except on the
        // About page and help pages. While INFO_SMS is set, a denied SMS switches it off again.
        if (Menu_array_ID != TxtAPI.Sub_Menu_ABOUT) {
            if (!help_ID) {
                Menu_array_ID[0][1] = TxtAPI.enable;
            }
        }

        if (INFO_SMS) {
            if (FontAPI._bSMSDenied) Menu_array_ID[0][1] = TxtAPI.disable;
        }
        if (Menu_array_ID[0][1] != TxtAPI.disable) {
            short vr_x = _FrmX[id_sub_cmd_point - 2];
            short vr_y = _FrmY[id_sub_cmd_point - 2];
            render_game(g, Img.FRM_SOFTKEY_LEFT, 0);
            FontAPI.drawTextLines(g, 1, TxtAPI.T_SELECT, 1, 1, vr_x, vr_y - 2, 100, FontAPI.AA_CENTER);
        }
        if (Menu_array_ID[0][2] != TxtAPI.disable) {
            short vr_x = _FrmX[id_sub_cmd_point - 1];
            short vr_y = _FrmY[id_sub_cmd_point - 1];
            render_game(g, Img.FRM_SOFTKEY_RIGHT, 0);
            FontAPI.drawTextLines(g, 1, Menu_array_ID[0][2], 1, 1, vr_x, vr_y - 2, 100, FontAPI.AA_CENTER);
        }


        int enable_count = 0;
        if (this_menu) {
            if (text_menu) {
                for (int i = 1; i < Menu_array_ID.length; i++) {//В ЭТОМ ЦИКЛЕ Мы узнаем Длину Меню
                    if (Menu_array_ID[i][0] != TxtAPI.disable) {
                        enable_count += 1;
                    }
                }

                int line_Y = 0;
                int last_line_Y = 0;
                // With more than 10 items the list starts 12 below the list top and arrows are
                // requested. Otherwise it is centred. Example: 4 items, end_y = 200 and _y0 = 60
                // give line_Y = 143 and last_line_Y = 185, so line_Y = 143 - (21 + 18) = 104.
                if (enable_count > 10) {
                    line_Y = _y0;
                    line_Y += 12;
                    last_line_Y = 0;
                    TxtAPI.id_arrow_top = 1;
                    TxtAPI.id_arrow_botom = 2;
                    creat_arrow = true;
                } else {
                    line_Y = end_y - _y0;
                    line_Y += 3;
                    if (enable_count == 1) {
                        line_Y -= 6;
                    } else {
                        last_line_Y = line_Y;
                        last_line_Y += 6;
                        for (int i = 0; i < enable_count - 1; i++) {
                            last_line_Y += 12;
                        }
                        line_Y -= ((last_line_Y - line_Y) / 2) + 18;
                    }
                }

                int[] row_width;
                int[] row_Y;
                // menu_items holds the text id of each enabled item in display order. It is rebuilt
                // every call and cleared at the end, so it is valid only during this call.
                menu_items = new int[enable_count][1];
                int count = 0;
                // Normal lists take column 1 of each enabled row as its text id. The settings list
                // replaces Menu_array_ID and counts only rows whose column 0 equals TxtAPI.enable.
                if (!Sub_Menu_settings) {

                    for (int k = 1; k < Menu_array_ID.length; k++) {
                        if (Menu_array_ID[k][0] != TxtAPI.disable) {
                            menu_items[count][0] = Menu_array_ID[k][1];

                            count++;
                        }
                    }
                } else {

                    Menu_array_ID = TxtAPI.Sub_Menu_installation_array_ID;

                    // setting_row maps a visible position to its row in the settings table, skipping
                    // disabled rows.
                    int[] setting_row = new int[Menu_array_ID.length - 1];
                    for (int i = 1; i < Menu_array_ID.length; i++) {
                        if (Menu_array_ID[i][0] == TxtAPI.enable) {
                            setting_row[count] = i;

                            count++;
                        }
                    }

                    // Flips column 1 of the selected setting between 0 and 1. Row 1 drives
                    // Snd._Sound and row 2 Snd._Vibra, where a new value of 1 switches them off;
                    // row 3 passes the new state to TxtAPI.cheng. Example: row 1 at 0 becomes 1,
                    // so Snd._Sound becomes false.
                    if (cheng_setting) {
                        boolean valu = false;

                        int Muve = _muve_MENU_SELECT;

                        if (TxtAPI.Sub_Menu_installation_array_ID[setting_row[Muve]][1] == 0) {
                            TxtAPI.Sub_Menu_installation_array_ID[setting_row[Muve]][1] = 1;
                            valu = true;
                        } else {
                            TxtAPI.Sub_Menu_installation_array_ID[setting_row[Muve]][1] = 0;
                        }
                        cheng_setting = false;

                        if (setting_row[Muve] == 1) {
                            if (valu) {
                                Snd._Sound = false;
                            } else {
                                Snd._Sound = true;
                            }
                        } else if (setting_row[Muve] == 2) {
                            if (valu) {
                                Snd._Vibra = false;
                            } else {
                                Snd._Vibra = true;
                            }
                        } else if (setting_row[Muve] == 3) {
                            TxtAPI.cheng(valu);
                        }


                    }
                    if (setting_row != null) {
                        setting_row = null;
                    }

                    count = 0;
                    // Each setting's label is chosen by its current value: 0 takes column 0 of
                    // TxtAPI.ID_Settings[k - 1], any other value takes column 1.
                    for (int k = 1; k < Menu_array_ID.length; k++) {
                        if (Menu_array_ID[k][0] == TxtAPI.enable) {
                            if (Menu_array_ID[k][1] == 0) {
                                menu_items[count][0] = TxtAPI.ID_Settings[k - 1][0];
                            } else {
                                menu_items[count][0] = TxtAPI.ID_Settings[k - 1][1];
                            }
                            count++;
                        }
                    }
                }
                // At most five items are visible, starting at ferst_visible_line. _Index is the
                // highlight within that window; _muve_MENU_SELECT is the index into menu_items.
                int max = 5;


                // Arrows are drawn only when more than five items exist. For Img.FRM_MENU they use
                // the entries at -6 and -5 from the frame end.
                if (count > max) {

                    int[] id_arrow = {Img.SUB_ARROW_UP_L, Img.SUB_ARROW_UP_D, Img.SUB_ARROW_DN_L, Img.SUB_ARROW_DN_D};
                    id_sub_cmd_point = _FrmStart[(Frame + 1)];
                    int last_sub = 0;
                    if (Frame == Img.FRM_MENU) {
                        last_sub = 6;
                    }
                    short arrow_top_x = _FrmX[id_sub_cmd_point - last_sub];
                    short arrow_top_y = _FrmY[id_sub_cmd_point - last_sub];
                    short arrow_bottom_x = _FrmX[id_sub_cmd_point - (last_sub - 1)];
                    short arrow_bottom_y = _FrmY[id_sub_cmd_point - (last_sub - 1)];
                    FontAPI.draw_sub(g, id_arrow[TxtAPI.id_arrow_top], arrow_top_x, arrow_top_y);
                    FontAPI.draw_sub(g, id_arrow[TxtAPI.id_arrow_botom], arrow_bottom_x, arrow_bottom_y);
                }
                int j = 0;
                // row_width and row_Y record the geometry of each drawn row, at most five, indexed
                // like _Index, for the selection markers below.
                row_width = new int[enable_count];
                row_Y = new int[enable_count];
                for (int i = ferst_visible_line; i < menu_items.length; i++) {
                    if (i < max + ferst_visible_line) {
                        int _lin = 80;
                        row_width[j] = FontAPI.getTextLinesWidth(FontAPI.getTextUpdate(0, menu_items[i][0], _lin), 0, menu_items[i][0], _lin)[0];
                        row_Y[j] = line_Y;
                        j++;
                        FontAPI.drawTextLines(g, 0, menu_items[i][0], 1, 1,
                                (Dev.SCR_W / 2), line_Y, _lin, FontAPI.AA_CENTER);
                        line_Y += 18;
                    }
                }
                // The down key moves the selection. When the highlight would reach row 5 and more
                // items remain below, the window scrolls instead. Example: with 7 items, selection
                // 4 on row 4 becomes selection 5, ferst_visible_line becomes 1 and _Index stays 4.
                if (Dev.key_press_down) {
                    if (_muve_MENU_SELECT < (menu_items.length - 1)) {
                        _muve_MENU_SELECT += 1;
                        _Index += 1;
                        if (_Index == max && max + ferst_visible_line < menu_items.length) {
                            ferst_visible_line += 1;
                            _Index -= 1;
                            TxtAPI.id_arrow_top = 0;
                            TxtAPI.id_arrow_botom = 3;
                        } else {
                            if (_muve_MENU_SELECT >= menu_items.length) {
                                _muve_MENU_SELECT = menu_items.length;
                            }
                        }
                        Dev.key_press_down = false;
                        text_menu = true;
                    }
                }
                // The up key moves the selection; when the highlight falls off the top of a
                // scrolled window, the window scrolls back by one. Example: at the top with
                // selection 2 on row 2, it becomes selection 1 on row 1. At selection 0 the value
                // is clamped back to 0 and row 0 stays highlighted.
                if (Dev.key_press_up) {
                    if (_muve_MENU_SELECT > -1) {
                        _muve_MENU_SELECT -= 1;
                        if (ferst_visible_line != 0) _Index -= 1;
                        if (_Index == -1 && ferst_visible_line != 0) {
                            ferst_visible_line -= 1;
                            _Index += 1;
                            TxtAPI.id_arrow_top = 1;
                            TxtAPI.id_arrow_botom = 2;
                        } else {
                            if (_muve_MENU_SELECT <= 0) {
                                _muve_MENU_SELECT = 0;
                                if (ferst_visible_line == 0) {
                                    if (_Index != 0) _Index -= 1;
                                }
                            } else {
                                if (ferst_visible_line == 0) {
                                    if (_Index != 0) _Index -= 1;
                                }
                            }
                        }
                        Dev.key_press_up = false;
                        text_menu = true;
                    }
                }
                // Any key flag not handled above is dropped, so it cannot act on the next frame.
                Dev.key_press_down = false;
                Dev.key_press_up = false;
                // Two markers flank the highlighted text, using the marker width read as an
                // unsigned byte. Example: SCR_W = 240, text width 60 and marker width 10 put them
                // at x = 120 - 30 - 10 - 3 = 77 and x = 120 + 30 + 10 - 2 = 158. The same width
                // also sets the vertical offset.
                FontAPI.draw_sub(g, Img.SUB_MENU_SELECT, (Dev.SCR_W / 2) - (row_width[_Index] / 2) -
                        (_SubImgW[Img.SUB_MENU_SELECT] & 0xff) - 3, row_Y[_Index] - ((_SubImgW[Img.SUB_MENU_SELECT] & 0xff) / 2) + 2);
                FontAPI.draw_sub(g, Img.SUB_MENU_SELECT, (Dev.SCR_W / 2) + (row_width[_Index] / 2) +
                        (_SubImgW[Img.SUB_MENU_SELECT] & 0xff) - 2, row_Y[_Index] - ((_SubImgW[Img.SUB_MENU_SELECT] & 0xff) / 2) + 2);
            }
        } else if (text_menu) {
            // scrolling text page (help, about, SMS info)
            int help_msg;
            // In demo builds with INFO_SMS set, the page text is replaced by one of two fixed text
            // ids, chosen by FontAPI._bSMSDenied.
            if (help_ID) {
                help_msg = Menu_array_ID[_muve_MENU_SELECT + 1][1];
            } else {
                help_msg = Menu_array_ID[1][1];
            }
            if (PORT.DEMO && INFO_SMS) {
                if (FontAPI._bSMSDenied) {
                    help_msg = 4174;
                } else {
                    help_msg = 4173;
                }
            }
            int lin = FontAPI.getTextLinesCount(1, help_msg, end_x - _x0);

            int _message_lin = 10;

            int DY = 0;
            // More than 10 lines keeps the text near the top and turns on arrows. Otherwise it is
            // centred. Example: 2 lines give y1 = DY + 30, so DY drops by 15 + 6 = 21.
            if (lin > _message_lin) {
                DY = _y0 + 6;
                TxtAPI.id_arrow_top = 1;
                TxtAPI.id_arrow_botom = 2;
                creat_arrow = true;
                big = true;
            } else {
                DY = end_y - _y0;
                if (lin == 1) {
                    DY -= 6;
                } else {
                    int y1 = DY;
                    y1 += 18;
                    for (int i = 0; i < lin - 1; i++) {
                        y1 += 12;
                    }
                    DY -= ((y1 - DY) / 2) + 6;
                }
            }

            if (creat_arrow) {
                int[] id_arrow = {Img.SUB_ARROW_UP_L, Img.SUB_ARROW_UP_D, Img.SUB_ARROW_DN_L, Img.SUB_ARROW_DN_D};
                id_sub_cmd_point = _FrmStart[(10)];
                short arrow_top_x = _FrmX[id_sub_cmd_point - 7];
                short arrow_top_y = _FrmY[id_sub_cmd_point - 7];
                short arrow_bottom_x = _FrmX[id_sub_cmd_point - 6];
                short arrow_bottom_y = _FrmY[id_sub_cmd_point - 6];

                // Scrolls the same way as sey_message but with a 10-line window; the arrow layout
                // points come from the entries before _FrmStart[10].
                if (Dev.key_press_down) {
                    int l = (lin - _message_lin);
                    if (TxtAPI.line_visible <= l) {
                        TxtAPI.line_visible += 1;
                        TxtAPI.id_arrow_top = 0;
                        TxtAPI.id_arrow_botom = 2;
                        if (TxtAPI.line_visible >= l) {
                            TxtAPI.id_arrow_top = 0;
                            TxtAPI.id_arrow_botom = 3;
                        }
                    } else {
                        TxtAPI.id_arrow_top = 0;
                        TxtAPI.id_arrow_botom = 3;
                    }
                    Dev.key_press_down = false;
                }
                if (Dev.key_press_up) {
                    if (TxtAPI.line_visible > 1) {
                        TxtAPI.line_visible -= 1;
                        TxtAPI.id_arrow_top = 0;
                        TxtAPI.id_arrow_botom = 2;
                    } else {
                        TxtAPI.id_arrow_top = 1;
                        TxtAPI.id_arrow_botom = 2;
                    }
                    Dev.key_press_up = false;
                }

                FontAPI.draw_sub(g, id_arrow[TxtAPI.id_arrow_top], arrow_top_x, arrow_top_y);
                FontAPI.draw_sub(g, id_arrow[TxtAPI.id_arrow_botom], arrow_bottom_x, arrow_bottom_y);

                creat_arrow = false;
            }

            // Ensures the image behind FontAPI.imagesInTextSubImageId[0] is in the cache before
            // text that may contain inline images is drawn.
            byte IDImage = _SubImgId[FontAPI.imagesInTextSubImageId[0]];
            if (arrImages[IDImage] == null) {
                arrImages[IDImage] = GrAPI.getImage(IDImage);
            }

            FontAPI.drawTextLines(g, 1, help_msg, TxtAPI.line_visible, _message_lin, (Dev.SCR_W / 2), DY, end_x - _x0, FontAPI.AA_CENTER);
        }
        _Y_text = _y0;

        // The title is placed at the entry 5 before _FrmStart[10], moved 3 pixels up.
        if (Sub_Menu_title) {
            id_sub_cmd_point = _FrmStart[(10)];
            short _X = _FrmX[id_sub_cmd_point - 5];
            int _Y = _FrmY[id_sub_cmd_point - 5];
            _Y -= 3;
            int MSG = 0;
            if (help_ID) {
                MSG = TxtAPI.Sub_Menu_array_ID[_muve_MENU_SELECT + 1][1];
            } else {
                if (PORT.DEMO && INFO_SMS) {
                    MSG = 24;
                } else {
                    MSG = Menu_array_ID[0][3];
                }
            }


            FontAPI.drawTextLines(g, 0, MSG, 1, 1, _X, _Y, 100, FontAPI.AA_CENTER);
        }


        // Room list (30): starts the game in the selected room with that room's coin limits. Top
        // menu (20): moves to 21 and acts on the chosen item's text id.
        if (select_sub_menu) {
            if (ID_Menu == 30) {
                game.start = true;
                Menu_array_ID = TxtAPI.new_game_array_ID;
                max_min_nominal_coint(_muve_MENU_SELECT);
                game.ferst_room = _muve_MENU_SELECT;
                Dev.Scene_ID = Scene.SCENE_Game;
            }


            if (ID_Menu == 20) {
                ID_Menu = 21;
                select_sub_menu = false;
                // Cases are text ids taken from menu_items, not positions, so they follow
                // TxtAPI.Menu_array_ID rather than the order the items are shown in.
                switch (menu_items[_muve_MENU_SELECT][0]) {
                    // Continue restores the last room, loads and initialises the game and
                    // re-enables several help messages. If count_manny for that room has a 1 in
                    // column 1, every room's coins are returned to the balance. Example: room_coin
                    // {{100, 20}, {0, 5}} adds 125 to ferst_summ before delete_coin clears every
                    // coin array.
                    case TxtAPI.T_CONTINUE:
                        Dev.paint_wait = false;
                        Dev.creat_watch = false;
                        game.paint_watch = false;
                        _muve_MENU_SELECT = game.ferst_room;
                        _Index = game.ferst_room;
                        Dev.Scene_ID = Scene.SCENE_Game;
                        KeyAPI.ID_Key_Scene = Scene.SCENE_Game;
                        game.start = true;
                        game.init();
                        max_min_nominal_coint(_muve_MENU_SELECT);
                        game.ferst_room = _muve_MENU_SELECT;
                        Scene.loadGame();
                        game.Init_new_game();


                        TxtAPI.Help_message_array_ID[1][0] = TxtAPI.enable;
                        TxtAPI.Help_message_array_ID[7][0] = TxtAPI.enable;

                        Dev.sey_massege = false;
                        Dev.Id_massege = 1;
                        Dev.Key_press_X = 1;


                        TxtAPI.Help_message_array_ID[1][0] = TxtAPI.enable;
                        TxtAPI.Help_message_array_ID[13][0] = TxtAPI.enable;
                        TxtAPI.Help_message_array_ID[10][0] = TxtAPI.enable;

                        if (game.count_manny[_muve_MENU_SELECT][1] == 1 && TxtAPI.Help_message_array_ID[7][0] == TxtAPI.enable) {
                            game.id_gerl = 4;
                            game.DILLER_YOU_WINNER = false;
                            Dev.creat_watch = false;
                            Dev.paint_wait = false;
                            game.paint_watch = false;
                            int coin = 0;
                            for (int i = 0; i < game.room_coin.length; i++) {
                                coin += (game.room_coin[i][0] + game.room_coin[i][1]);
                                game.room_coin[i][0] = 0;
                            }
                            delete_coin();
                            game.ferst_summ += coin;
                            game._summ = game.ferst_summ;
                        }

                        Dev._sey_13_massege = true;
                        Sub_Menu_title = true;
                        game.DRAW_COINT = false;
                        game.PAINT_COINT = false;
                        break;

                    case TxtAPI.T_NEW_GAME:

                        Dev.paint_wait = false;

                        Dev.creat_watch = false;
                        game.paint_watch = false;

                        text_menu = true;

                        // While the Continue item is enabled, a new game first asks for
                        // confirmation through message 9; otherwise it starts at once.
                        if (TxtAPI.Menu_array_ID[1][0] == TxtAPI.enable) {
                            Dev.new_game_or_continue = true;
                            Dev.PROMPT_EXIT = true;
                            Dev.stop = true;
                            Dev.Id_massege = 9;
                            TxtAPI.Help_message_array_ID[Dev.Id_massege][0] = (TxtAPI.enable);
                        } else {
                            new_games();
                            game.new_game_continue_menu = true;
                            game.Init_new_game();
                        }
                        break;

                    case TxtAPI.T_SETTINGS:
                        Dev.paint_wait = false;
                        Dev.creat_watch = false;
                        game.paint_watch = false;
                        text_menu = true;
                        settings();
                        break;

                    // The game is saved before MORE_GAMES, which can end the application.
                    case TxtAPI.T_MORE_GAMES:
                        Scene.saveGame();
                        MORE_GAMES();
                        break;


                    case TxtAPI.T_HELP:

                        Dev.paint_wait = false;
                        Dev.creat_watch = false;
                        game.paint_watch = false;


                        text_menu = true;

                        Sub_Menu_title = true;
                        help_visible = true;
                        // ID_Menu is already 21 here, so the renewed select_sub_menu flag triggers
                        // neither branch on the next call.
                        select_sub_menu = true;
                        Menu_array_ID = TxtAPI.Sub_Menu_array_ID;
                        _paint = true;
                        select_menu = true;
                        this_menu = true;
                        _muve_MENU_SELECT = 0;
                        _Index = 0;
                        break;


                    case TxtAPI.T_ABOUT:


                        Dev.paint_wait = false;
                        Dev.creat_watch = false;
                        game.paint_watch = false;
                        text_menu = true;
                        Sub_Menu_title = true;
                        Anchor = FontAPI.AA_CENTER;
                        Menu_array_ID = TxtAPI.Sub_Menu_ABOUT;
                        _paint = true;
                        select_menu = true;
                        this_menu = false;
                        break;

                    case 24:
                        sub_menu_send_SMS();
                        Menu_array_ID = TxtAPI.Sub_Menu_array_ID;

                        break;


                }
            }
        }


        // menu_items is rebuilt on every call, so it is dropped once this frame is done.
        if (menu_items != null) menu_items = null;

        // A pending game.paint_watch is turned into Dev.paint_wait with game.get_info set;
        // otherwise paint_wait is cleared.
        if (game.paint_watch) {
            Dev.paint_wait = true;
            game.get_info = true;
            game.paint_watch = false;
        } else {
            Dev.paint_wait = false;
        }

    }

    /**
     * Set by sub_menu_send_SMS; it ties the left softkey to FontAPI._bSMSDenied and, in demo
     * builds, picks fixed text ids for the page and its title.
     */
    public static boolean INFO_SMS = false;

    /**
     * Zeroes every ante, bonus and room coin entry and sets each select_romm_id entry to -1.
     */
    public static void delete_coin() {
        for (int i = 0; i < game.select_coint_ante.length; i++) {
            for (int j = 0; j < game.select_coint_ante[i].length; j++) {
                game.select_coint_ante[i][j] = 0;
            }
        }

        for (int i = 0; i < game.select_coint_bonus.length; i++) {
            for (int j = 0; j < game.select_coint_bonus[i].length; j++) {
                game.select_coint_bonus[i][j] = 0;
            }
        }
        for (int i = 0; i < game.room_coin.length; i++) {
            for (int j = 0; j < game.room_coin[i].length; j++) {
                game.room_coin[i][j] = 0;
            }
        }
        for (int i = 0; i < game.select_romm_id.length; i++) {
            game.select_romm_id[i] = -1;
        }
    }

    /**
     * Column 0 of each row in game.min_max_coint_ante and game.min_max_coint_bonus is the minimum
     * and column 1 the maximum; room must be a valid row index.
     */
    public static void max_min_nominal_coint(int room) {
        max_nominal_coin_ante = game.min_max_coint_ante[room][1];
        min_nominal_coin_ante = game.min_max_coint_ante[room][0];
        max_nominal_coin_bonus = game.min_max_coint_bonus[room][1];
        min_nominal_coin_bonus = game.min_max_coint_bonus[room][0];
    }

    /**
     * Opens the SMS information text page: list mode is turned off, images are released and
     * INFO_SMS is set for creat_menu.
     */
    public static void sub_menu_send_SMS() {
        Dev.paint_wait = false;

        Dev.creat_watch = false;
        game.paint_watch = false;

        text_menu = true;
        Sub_Menu_title = true;
        Anchor = FontAPI.AA_CENTER;
        _paint = true;
        select_menu = true;
        this_menu = false;
        del_png();
        INFO_SMS = true;

    }

    /**
     * Clears all coin and money counters, sets every balance field to 50000 and saves the game
     * through Scene.saveGame.
     */
    public static void __game_new() {
        for (int i = 0; i < game.select_coint_bonus.length; i++) {
            for (int j = 0; j < game.select_coint_bonus[i].length; j++) {
                game.select_coint_bonus[i][j] = 0;
            }
        }

        for (int i = 0; i < game.select_coint_ante.length; i++) {
            for (int j = 0; j < game.select_coint_ante[i].length; j++) {
                game.select_coint_ante[i][j] = 0;
            }
        }

        for (int i = 0; i < game.count_manny.length; i++) {
            for (int j = 0; j < game.count_manny[i].length; j++) {
                game.count_manny[i][j] = 0;
            }
        }

        for (int i = 0; i < game.room_coin.length; i++) {
            for (int j = 0; j < game.room_coin[i].length; j++) {
                game.room_coin[i][j] = 0;
            }
        }
        game._summ = 50000;
        game.ferst_summ = game._summ;
        game.manny_user = game._summ;
        game.id_gerl = 0;
        Scene.saveGame();
    }

    /**
     * Re-enables every help message if TxtAPI.Help_message_NO is set, clears the room choices and
     * disables the Continue row of TxtAPI.Menu_array_ID. It then sets the balance to 50000 and
     * opens the room list (ID_Menu 30) with room 1 selected.
     */
    public static void new_games() {
        Dev.new_game_or_continue = false;
        if (TxtAPI.Help_message_NO) {
            for (int i = 0; i < TxtAPI.Help_message_array_ID.length; i++) {
                TxtAPI.Help_message_array_ID[i][0] = (TxtAPI.enable);
            }
        }
        for (int i = 0; i < game.select_romm_id.length; i++) {
            game.select_romm_id[i] = -1;
        }
        TxtAPI.Menu_array_ID[1][0] = TxtAPI.disable;
        Sub_Menu_title = true;
        game.ferst_summ = 50000;
        game._summ = 50000;
        game.Init_new_game();
        Dev.Id_massege = 1;
        _muve_MENU_SELECT = 1;
        _Index = 1;
        game.last_room_select = 1;
        ID_Menu = 30;
        _paint = true;
        select_menu = true;
        this_menu = true;

    }

    /**
     * Switches to the settings list; creat_menu builds and toggles it on its next calls.
     */
    public static void settings() {
        Sub_Menu_title = true;
        Menu_array_ID = TxtAPI.Sub_Menu_installation_array_ID;
        _paint = true;
        select_menu = true;
        this_menu = true;
        _Index = 0;
        _muve_MENU_SELECT = _Index;
        Sub_Menu_settings = true;
    }


    /**
     * Draws the logo and then the frame into the buffer (render_game draws into buff_g with flag
     * false) and copies the buffer to g.
     */
    public static void draw_star_logo(Graphics g, Image logo, int ids) {
        buff_g.setClip(0, 0, Dev.SCR_W, Dev.SCR_H);
        buff_g.drawImage(logo, 0, 0, 0);
        render_game(buff_g, ids, 0, false);
        drawImage(g, image_buff);
    }

    /**
     * Paints Dev.img_game and then the frame through the Dev.logo_image-aware overload, so a
     * pending logo pass can refresh Dev.img_game.
     */
    public static void draw_star_logo(Graphics g, int ids) {
        g.setClip(0, 0, Dev.SCR_W, Dev.SCR_H);
        g.setColor(0x003c00);
        g.drawImage(Dev.img_game, 0, 0, 0);
        render_game(g, ids, 0);
    }


    /**
     * Returns true whenever getAppProperty does not throw; url can still be null when the property
     * is absent, which MORE_GAMES checks for.
     */
    public static final boolean initUrl() {
        boolean b;
        try {
            url = M._instance.getAppProperty("SiteUrl");
            b = true;
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    /**
     * When the property read succeeds, it asks the platform to open the site (errors are printed)
     * and then destroys the application, even when url is null.
     */
    public static void MORE_GAMES() {

        if (initUrl()) {
            try {
                if (url != null) {
                    M._instance.platformRequest("http://" + url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Dev.PROMPT_EXIT = true;
            M._instance.destroyApp(true);
        }
    }

    public static boolean text_menu = true;
    /**
     * Scratch index shared by the drawing methods: each sets it to a _FrmStart value before
     * reading layout entries counted back from it.
     */
    public static int id_sub_cmd_point = 0;
    public static int _X_top = 0;
    public static int _Y_top = 0;
    public static int _X_bottom = 0;
    public static int _Y_bottom = 0;
    public static int _X;
    public static int _Y;
    public static Image text_imag = null;
    public static int _Text_index;
    public static int _last_key_press = 0;
    public static boolean __key_press = true;
    public static boolean _paint = true;
    public static boolean select_sub_menu = false;


    /**
     * Same cache as getImage but read from resources named "/f" plus the index. A failure prints a
     * stack trace and leaves the slot null, which is then returned.
     */
    public static final Image getImage_Font(int index) {

        if (arrImages[index] == null) {
            try {
                DataInputStream dis = GrAPI.getFile("/f" + index);
                arrImages[index] = loadImage(dis);
                if (dis != null) {
                    dis.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        return arrImages[index];
    }

    /**
     * Decodes the image on first use and caches it; a failure is swallowed and null is returned.
     * Callers that draw the result pass it to Graphics.drawImage, which throws
     * NullPointerException for a null image.
     */
    public static final Image getImage(int index) {
        if (arrImages[index] == null) {
            try {
                DataInputStream dis = GrAPI.getFile("/m" + index);
                arrImages[index] = loadImage(dis);
                if (dis != null) {
                    dis.close();
                }
            } catch (Exception ex) {
            }

        }

        return arrImages[index];
    }

    /**
     * Turns a non-negative number into sub-image ids 64 to 73 for digits 0 to 9, most significant
     * first. Example: 305 gives the digits 5, 0, 3 as ids 69, 64, 67, reversed to 67, 64, 69. Zero
     * gives the single id 64, and a negative number gives a single 0.
     */
    public static short[] intToDiget_img(int coin) {
        int s = 1;
        int n = coin;
        int i = 0;
        while ((n /= 10) > 0)
            s++;
        short[] imgCoin = new short[s];
        n = coin;
        for (int j = 0; j < s; j++) {
            i = n % 10;
            int f = 0;
            // Counts f up from 0 until it equals the digit, so digit d is stored as 64 + d.
            for (int _j = 64; _j < 74; _j++) {
                if (f == i) {
                    imgCoin[j] = (short) _j;
                    f = 0;
                    break;
                } else {
                    f++;
                }
            }
            n = (n - i) / 10;
        }
        // Reverses the array in place; s / 2 swaps leave the middle element of an odd-length array
        // where it is.
        for (int k = 0; k < s / 2; k++) {
            short m_ = imgCoin[k];
            imgCoin[k] = imgCoin[(imgCoin.length - k - 1)];
            imgCoin[(imgCoin.length - k - 1)] = m_;
        }

        return imgCoin;
    }

    /**
     * Same conversion as intToDiget_img, but digits map to sub-image ids 77 to 86. Example: 42
     * gives 81, 79.
     */
    public static short[] intToDiget_deposit(int coin) {
        int s = 1;
        int n = coin;
        int i = 0;
        while ((n /= 10) > 0)
            s++;
        short[] imgCoin = new short[s];
        n = coin;
        for (int j = 0; j < s; j++) {
            i = n % 10;
            int f = 0;
            for (int _j = 77; _j < 87; _j++) {
                if (f == i) {
                    imgCoin[j] = (short) _j;
                    f = 0;
                    break;
                } else {
                    f++;
                }
            }
            n = (n - i) / 10;
        }
        for (int k = 0; k < s / 2; k++) {
            short m_ = imgCoin[k];
            imgCoin[k] = imgCoin[(imgCoin.length - k - 1)];
            imgCoin[(imgCoin.length - k - 1)] = m_;
        }

        return imgCoin;
    }

    /**
     * The clip stays at (0, 0, width, height) after the fill, so later drawing on g is limited to
     * that area.
     */
    public static void drawFillRect(Graphics g, int color, int width, int height) {
        g.setClip(0, 0, width, height);
        g.setColor(color);
        g.fillRect(0, 0, width, height);
    }


}
