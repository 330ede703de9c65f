/*
 * Loads two bitmap fonts and the text table, then wraps and draws texts stored as byte codes.
 * Bytes from 0 up and from -13 down are glyph indexes; -12 to -1 are not drawn, with -2 a line
 * break and -5 an embedded picture. Text i spans textData from lineOffsets[i] to lineOffsets[i+1].
 * drawWrappedText calls wrapLines to insert breaks and computeLineWidths to size lines, then draws
 * each byte through drawChar. In DEMO builds the constructor must run before loadText, which
 * patches the last text using property strings encoded via the map from /m.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class TextRenderer {
	private static final byte[][] glyphOffsetX;
	private static final byte[][] glyphOffsetY;
	private static final byte[][] glyphWidths;
	public static final byte[] lineHeight;
	public static final byte[] glyphAscent;
	public static final byte[] glyphSpacing;
	/**
	 * Start index of each text in textData; the final entry is the end of the last text.
	 */
	public static short[] lineOffsets;
	public static byte[] textData;
	public static String appCode;
	public static String shortNumber;
	public static String paymentText;
	public static boolean smsEnabled;
	public static byte[] fontData;
	public static Image buffer;
	public static Graphics bufferGraphics;
	public static boolean bufferReady;
	public static byte lineSpacing;
	private static final byte[] shifts;
	public static int colorIndex;
	public static int boxX;
	public static int boxY;
	public static int boxHeight;
	public static final int[] digitCodes;

	static {
		glyphOffsetX = new byte[2][];
		glyphOffsetY = new byte[2][];
		glyphWidths = new byte[2][];
		lineHeight = new byte[2];
		glyphAscent = new byte[2];
		glyphSpacing = new byte[2];
		smsEnabled = true;
		bufferReady = false;
		lineSpacing = 2;
		shifts = new byte[] { 31, 1, 0 };
		colorIndex = 0;
		boxHeight = 208;
		digitCodes = new int[] { 97, 98, 99, 100, 101, 102, 103, 104, 105, 106 };
	}

	public static final void loadFont(int slot) {
		try {
			// The counter is advanced before the check, so every call claims a slot. drawChar
			// reads font f from images[imageCount - 1 + f], so fonts 0 and 1 must be the last two
			// slots claimed, in that order.
			if (GameRenderer.images[++GameRenderer.imageCount] == null) {
				// Layout: glyph count, then that many X offsets, Y offsets and widths, then line
				// height, ascent and spacing bytes.
				final DataInputStream datastream = GameRenderer.openResource("/f" + slot + ".def");
				final int glyphCount = datastream.readUnsignedByte();
				glyphOffsetX[slot] = GameRenderer.readBytes(datastream, glyphCount);
				glyphOffsetY[slot] = GameRenderer.readBytes(datastream, glyphCount);
				glyphWidths[slot] = GameRenderer.readBytes(datastream, glyphCount);
				TextRenderer.lineHeight[slot] = datastream.readByte();
				TextRenderer.glyphAscent[slot] = datastream.readByte();
				TextRenderer.glyphSpacing[slot] = datastream.readByte();
				GameRenderer.images[GameRenderer.imageCount] = GameRenderer.loadFrameImage(slot);
				datastream.close();
			}
		} catch (Exception ex) {}
	}

	public static final void loadText() {
		DataInputStream stream = null;
		try {
			// Layout: an unsigned-short count and that many offset shorts, then an unsigned-short
			// count and that many text bytes.
			stream = GameRenderer.openResource("/t");
			if (PORT.DEMO) {
				loadFontData();
			}
			final int nLineOffsets = stream.readUnsignedShort();
			TextRenderer.lineOffsets = GameRenderer.readShorts(stream, nLineOffsets);
			final int nTextData = stream.readUnsignedShort();
			TextRenderer.textData = GameRenderer.readBytes(stream, nTextData);
			if (PORT.DEMO) {
				// getAppProperty returns null for a missing property, so equals then throws and
				// the catch skips all patching.
				TextRenderer.smsEnabled = ((MIDlet) MainMidlet.instance).getAppProperty("noSms").equals("1");
				if (TextRenderer.smsEnabled) {
					final byte[] codeBytes = encodeString(TextRenderer.appCode);
					final byte[] phoneBytes = encodeString(TextRenderer.shortNumber);
					final byte[] messageBytes = encodeWithMarkers(TextRenderer.paymentText);
					final byte spaceCode = encodeChar(" ".charAt(0));
					final byte markerCode = encodeChar("?".charAt(0));
					// "???" in the text is replaced by the short number, "??" by the code
					int i;
					// Scanning from the end means each replacement only shifts bytes already
					// checked. Only the final offset moves, so markers are expected in the last
					// text. Example: 100 bytes, ??? at 95 to 97, a 5-byte number: 102 bytes,
					// number at 95 to 99, old 98 and 99 at 100 and 101.
					for (i = TextRenderer.textData.length - 1; i > 3; --i) {
						if (TextRenderer.textData[i] == markerCode && TextRenderer.textData[i - 1] == markerCode && TextRenderer.textData[i - 2] == markerCode) {
							final byte[] newData = new byte[TextRenderer.textData.length - 3 + phoneBytes.length];
							System.arraycopy(TextRenderer.textData, 0, newData, 0, i - 2);
							System.arraycopy(phoneBytes, 0, newData, i - 2, phoneBytes.length);
							System.arraycopy(TextRenderer.textData, i + 1, newData, i - 2 + phoneBytes.length, TextRenderer.textData.length - i - 1);
							TextRenderer.lineOffsets[TextRenderer.lineOffsets.length - 1] += (short)(phoneBytes.length - 3);
							TextRenderer.textData = newData;
							// With the loop's decrement, the next check starts at the byte before
							// the replaced marker.
							i -= 2;
						} else if (TextRenderer.textData[i] == markerCode && TextRenderer.textData[i - 1] == markerCode) {
							final byte[] newData = new byte[TextRenderer.textData.length - 2 + codeBytes.length];
							System.arraycopy(TextRenderer.textData, 0, newData, 0, i - 1);
							System.arraycopy(codeBytes, 0, newData, i - 1, codeBytes.length);
							System.arraycopy(TextRenderer.textData, i + 1, newData, i - 1 + codeBytes.length, TextRenderer.textData.length - i - 1);
							TextRenderer.lineOffsets[TextRenderer.lineOffsets.length - 1] += (short)(codeBytes.length - 2);
							TextRenderer.textData = newData;
							// After the loop's decrement, i is 1 and the loop ends, so nothing
							// before the first ?? found from the end is replaced.
							i = 2;
						}
					}
					// A space and the payment text, framed by -2 breaks, are appended, and the
					// final offset grows by its length plus one.
					final byte[] newData = new byte[TextRenderer.textData.length + messageBytes.length + 1];
					System.arraycopy(TextRenderer.textData, 0, newData, 0, TextRenderer.textData.length);
					newData[TextRenderer.textData.length] = spaceCode;
					System.arraycopy(messageBytes, 0, newData, TextRenderer.textData.length + 1, messageBytes.length);
					TextRenderer.textData = newData;
					TextRenderer.lineOffsets[TextRenderer.lineOffsets.length - 1] += (short)(messageBytes.length + 1);
				} else {
					final byte[] messageBytes = encodeWithMarkers(TextRenderer.paymentText);
					final byte spaceCode = encodeChar(" ".charAt(0));
					// The last text's length is the difference of the last two offsets; space and
					// message are written where it began and the second-to-last offset moves past
					// them. Example: 100 bytes, last text 80 to 100, 10-byte message: 111 bytes,
					// space at 80, message 81 to 90, offset 80 becomes 91.
					final int offset = TextRenderer.lineOffsets[TextRenderer.lineOffsets.length - 1] - TextRenderer.lineOffsets[TextRenderer.lineOffsets.length - 2];
					final byte[] newData = new byte[TextRenderer.textData.length + messageBytes.length + 1];
					System.arraycopy(TextRenderer.textData, 0, newData, 0, TextRenderer.textData.length - offset);
					newData[TextRenderer.textData.length - offset] = spaceCode;
					System.arraycopy(messageBytes, 0, newData, TextRenderer.textData.length + 1 - offset, messageBytes.length);
					TextRenderer.textData = newData;
					TextRenderer.lineOffsets[TextRenderer.lineOffsets.length - 2] = (short)(TextRenderer.lineOffsets[TextRenderer.lineOffsets.length - 2] + (messageBytes.length + 1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If stream is still null, close throws and the catch ignores it.
				stream.close();
			} catch (Exception e) {}
		}
	}

	/**
	 * Reads the three application properties that loadText encodes in DEMO builds.
	 */
	public TextRenderer() {
		if (PORT.DEMO) {
			TextRenderer.appCode = ((MIDlet) MainMidlet.instance).getAppProperty("Code");
			TextRenderer.shortNumber = ((MIDlet) MainMidlet.instance).getAppProperty("Short-Number");
			TextRenderer.paymentText = ((MIDlet) MainMidlet.instance).getAppProperty("Payment-Text");
			TextRenderer.smsEnabled = true;
		}
	}

	/**
	 * Fills the character map encodeChar reads: a short byte count, then that many bytes.
	 */
	private static void loadFontData() {
		try {
			final DataInputStream stream = GameRenderer.openResource("/m");
			final short nEntries = stream.readShort();
			TextRenderer.fontData = new byte[nEntries];
			stream.readFully(TextRenderer.fontData);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static byte[] encodeString(final String s) {
		final int length = s.length();
		final byte[] data = new byte[length];
		for (int i = 0; i < length; ++i) {
			data[i] = encodeChar(s.charAt(i));
		}
		return data;
	}

	/**
	 * Frames the encoded text with -2 breaks so it has its own line; three characters give five
	 * bytes.
	 */
	private static byte[] encodeWithMarkers(final String s) {
		final int length = s.length();
		final byte[] data = new byte[length + 2];
		data[0] = -2;
		for (int i = 1; i <= length; ++i) {
			data[i] = encodeChar(s.charAt(i - 1));
		}
		data[length + 1] = -2;
		return data;
	}

	/**
	 * Bytes 0 and 1 give the page count, byte 2 + page a block number per page, and 128-entry
	 * blocks follow. Example: char 233 is page 1, position 105, read at 3 + pageCount +
	 * (fontData[3] << 7) + 105. A page above the count gives -1.
	 */
	private static byte encodeChar(final char c) {
		byte result = -1;
		final int page = c >>> 7;
		final byte[] fontData = TextRenderer.fontData;
		final int pageCount = (fontData[0] << 8) + fontData[1];
		if (page <= pageCount) {
			result = fontData[3 + pageCount + (fontData[2 + page] << 7) + (c & 0x7F)];
		}
		return result;
	}

	/**
	 * Type 1 is a solid fill; other types tile sprite cell type row by row, each tile clipped, so
	 * width 100 with 32-pixel tiles places x 0, 32, 64 and 96.
	 */
	public static Image createTextImage(final int type, final int width, final int height) {
		final Image image = Image.createImage(width, height);
		final Graphics g = image.getGraphics();
		if (type == 1) {
			GameRenderer.fillColorRect(g, 15104, width, height);
		} else {
			Image spriteImage = null;
			final int localType = type;
			final byte spriteId = GameRenderer.tileSheetIds[localType];
			try {
				spriteImage = GameRenderer.loadImage(spriteId);
			} catch (Exception ex) {}
			final short spriteOffsetX = GameRenderer.spriteOffsetX[localType];
			final short spriteOffsetY = GameRenderer.spriteOffsetY[localType];
			final int spriteWidth = GameRenderer.spriteWidths[localType] & 0xFF;
			final int spriteHeight = GameRenderer.spriteHeights[localType] & 0xFF;
			final int clipWidth = spriteWidth;
			final int clipHeight = spriteHeight;
			int startX = 0;
			for (int y = 0; y < height; y += spriteHeight) {
				while (startX < width) {
					g.setClip(startX, y, clipWidth, clipHeight);
					g.drawImage(spriteImage, startX - spriteOffsetX, y - spriteOffsetY, 0);
					startX += spriteWidth;
				}
				startX = 0;
			}
		}
		return image;
	}

	/**
	 * The shared buffer takes baseImage's size on first use and is then reused whatever the size,
	 * so each call overwrites the image returned by the previous one.
	 */
	public static Image drawGlyphOnImage(final Image baseImage, final int type, final int x, final int y) {
		final int localType = 0;
		if (!TextRenderer.bufferReady) {
			TextRenderer.buffer = null;
			TextRenderer.buffer = Image.createImage(baseImage.getWidth(), baseImage.getHeight());
			TextRenderer.bufferGraphics = TextRenderer.buffer.getGraphics();
			TextRenderer.bufferReady = true;
		}
		final byte spriteId = GameRenderer.tileSheetIds[type];
		final short spriteOffsetX = GameRenderer.spriteOffsetX[type];
		final short spriteOffsetY = GameRenderer.spriteOffsetY[type];
		final int spriteWidth = GameRenderer.spriteWidths[type] & 0xFF;
		final int spriteHeight = GameRenderer.spriteHeights[type] & 0xFF;
		if (GameRenderer.images[spriteId] == null) {
			GameRenderer.images[spriteId] = GameRenderer.loadImage(spriteId);
		}
		TextRenderer.bufferGraphics.setClip(0, 0, baseImage.getWidth(), baseImage.getHeight());
		TextRenderer.bufferGraphics.drawImage(baseImage, 0, 0, 0);
		final int localX = x + localType;
		final int localY = y + localType;
		TextRenderer.bufferGraphics.setClip(localX, localY, spriteWidth, spriteHeight);
		TextRenderer.bufferGraphics.drawImage(GameRenderer.images[spriteId], localX - spriteOffsetX, localY - spriteOffsetY, 0);
		return TextRenderer.buffer;
	}

	/**
	 * MIDP1 builds clip to the cell and offset the whole sheet; others reset the clip to the
	 * screen and call drawRegion with the transform found through cellIds, which types 137 and 141
	 * force to 1 when nonzero.
	 */
	public static void drawGlyph(final Graphics g, final int type, final int x, final int y) {
		final int localX = 0;
		final int localY = 0;
		final byte spriteId = GameRenderer.tileSheetIds[type];
		final short spriteOffsetX = GameRenderer.spriteOffsetX[type];
		final short spriteOffsetY = GameRenderer.spriteOffsetY[type];
		final int spriteWidth = GameRenderer.spriteWidths[type] & 0xFF;
		final int spriteHeight = GameRenderer.spriteHeights[type] & 0xFF;
		final short transform = GameRenderer.cellIds[type];
		if (GameRenderer.images[spriteId] == null) {
			GameRenderer.images[spriteId] = GameRenderer.loadImage(spriteId);
		}
		final int drawX = x + localX;
		final int drawY = y + localY;
		final int clipWidth = spriteWidth;
		final int clipHeight = spriteHeight;
		if (PORT.MIDP1) {
			g.setClip(drawX, drawY, clipWidth, clipHeight);
			g.drawImage(GameRenderer.images[spriteId], drawX - spriteOffsetX, drawY - spriteOffsetY, 0);
		} else {
			g.setClip(0, 0, MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
			byte spriteFlip = GameRenderer.spriteFlips[transform];
			if (spriteFlip != 0 && (type == 137 || type == 141)) {
				spriteFlip = 1;
			}
			g.drawRegion(GameRenderer.images[spriteId], spriteOffsetX, spriteOffsetY, spriteWidth, spriteHeight, spriteFlip, drawX, drawY, 0);
		}
	}

	/**
	 * Returns the advance: glyph width plus spacing, ascent + 2 + spacing for other control codes,
	 * or -13 for the -2 break, which callers read as a new line. Bytes from -13 down are masked to
	 * unsigned indexes, so -20 becomes 236.
	 */
	private static int drawChar(final Graphics g, final int fontIndex, int charCode, final int x, final int y) {
		if (charCode <= -13) {
			charCode &= 0xFF;
		}
		if (charCode >= 0) {
			g.setClip(x, y, TextRenderer.glyphWidths[fontIndex][charCode], TextRenderer.lineHeight[fontIndex]);
			g.drawImage(GameRenderer.images[GameRenderer.imageCount - 1 + fontIndex], x - TextRenderer.glyphOffsetX[fontIndex][charCode], y - TextRenderer.glyphOffsetY[fontIndex][charCode], 0);
		}
		return (charCode != -2) ? ((charCode < 0) ? (TextRenderer.glyphAscent[fontIndex] + 2) : TextRenderer.glyphWidths[fontIndex][charCode]) + TextRenderer.glyphSpacing[fontIndex] : -13;
	}

	/**
	 * Direction 0 shifts by 31, giving 0 for non-negative widths; 1 halves, 2 negates whole: width
	 * 40 gives 0, -20 or -40.
	 */
	private static int shiftValue(final int direction, final int value) {
		return -(value >>> TextRenderer.shifts[direction]);
	}

	/**
	 * Glyphs add width plus spacing and -4 adds 22; any other control code stops the sum.
	 * result[1] is that code's index, or endIndex - 1 if none occurs.
	 */
	private static int[] measureWord(final int fontIndex, final int startIndex, final int endIndex) {
		int totalWidth = 0;
		int checkIdx = endIndex - 1;
		final int[] result = new int[3];
		for (int i = startIndex; i < endIndex; ++i) {
			if (TextRenderer.textData[i] >= 0 || TextRenderer.textData[i] <= -13) {
				totalWidth += TextRenderer.glyphWidths[fontIndex][TextRenderer.textData[i] & 0xFF] + TextRenderer.glyphSpacing[fontIndex];
			} else {
				if (TextRenderer.textData[i] != -4) {
					checkIdx = i;
					break;
				}
				totalWidth += 22;
			}
		}
		result[0] = totalWidth;
		result[1] = checkIdx;
		return result;
	}

	/**
	 * One more than the number of -2 breaks wrapLines leaves in the text's range.
	 */
	public static int countLines(final int fontIndex, final int textIndex, final int maxWidth) {
		int lineCount = 1;
		final int[] wrappedText = wrapLines(fontIndex, textIndex, maxWidth);
		for (int i = TextRenderer.lineOffsets[textIndex & 0xFF]; i < TextRenderer.lineOffsets[(textIndex & 0xFF) + 1]; ++i) {
			if (wrappedText[i] == -2) {
				++lineCount;
			}
		}
		return lineCount;
	}

	/**
	 * The result is sized like textData but filled only over this text's range, copying words and
	 * inserting -2 where a word would overflow maxWidth.
	 */
	public static int[] wrapLines(final int fontIndex, final int textIndex, final int maxWidth) {
		final int[] wrappedText = new int[TextRenderer.textData.length];
		int currentWidth = 0;
		for (int i = TextRenderer.lineOffsets[textIndex & 0xFF]; i < TextRenderer.lineOffsets[(textIndex & 0xFF) + 1]; ++i) {
			if (TextRenderer.textData[i] == -2 || TextRenderer.textData[i] == -13) {
				wrappedText[i] = TextRenderer.textData[i];
				currentWidth = 0;
			} else {
				final int[] wordInfo = measureWord(fontIndex, i, TextRenderer.lineOffsets[(textIndex & 0xFF) + 1]);
				final int nextWidth;
				// nextWidth differs from the word width only when the line already holds
				// something, so an over-long word still gets its own line. Example: maxWidth 100,
				// line at 70, word of 40: the byte before the word becomes -2 and the word is
				// measured again on a fresh line.
				if ((nextWidth = currentWidth + wordInfo[0]) > maxWidth && nextWidth != wordInfo[0]) {
					--i;
					currentWidth = 0;
					wrappedText[i] = -2;
				} else {
					for (int j = i; j < wordInfo[1]; ++j) {
						wrappedText[j] = TextRenderer.textData[j];
					}
					// Each word is charged a trailing space width, because the separator after it
					// is copied but not measured.
					currentWidth = nextWidth + (TextRenderer.glyphAscent[fontIndex] + 2 + TextRenderer.glyphSpacing[fontIndex]);
					i = wordInfo[1];
					wrappedText[i] = TextRenderer.textData[i];
					if (wrappedText[i] == -2) {
						currentWidth = 0;
					}
				}
			}
		}
		return wrappedText;
	}

	/**
	 * Control codes -12 to -1 count as a space width; each -2 moves to the next line's sum.
	 */
	public static int[] computeLineWidths(final int[] textData, final int fontIndex, final int textIndex, final int maxWidth) {
		final int lineCount = countLines(fontIndex, textIndex, maxWidth);
		int lineIndex = 0;
		final int[] widths = new int[lineCount * 2];
		for (int i = 0; i < widths.length; ++i) {
			widths[i] = 0;
		}
		for (int j = TextRenderer.lineOffsets[textIndex & 0xFF]; j < TextRenderer.lineOffsets[(textIndex & 0xFF) + 1]; ++j) {
			if (textData[j] != -2) {
				final int charWidth = (textData[j] < 0 && textData[j] > -13) ? TextRenderer.glyphAscent[fontIndex] + 2 : TextRenderer.glyphWidths[fontIndex][textData[j] & 0xFF];
				widths[lineIndex] += charWidth + TextRenderer.glyphSpacing[fontIndex];
			} else {
				++lineIndex;
			}
		}
		return widths;
	}

	public static void drawWrappedText(final Graphics g, final int fontIndex, final int textIndex, final int startLine, final int numLines, final int startX, final int startY, final int maxWidth, final int align) {
		countLines(fontIndex, textIndex, maxWidth);
		int lineNum = 1;
		final int[] wrappedText = wrapLines(fontIndex, textIndex, maxWidth);
		final int[] lineWidths = computeLineWidths(wrappedText, fontIndex, textIndex, maxWidth);
		int yPos = startY + TextRenderer.lineSpacing;
		for (int i = 0; i < lineWidths.length; ++i) {
			// The low two bits of align turn each width into a start x; the bits above pick a
			// vertical shift by line height, so align 4 raises text half a line.
			lineWidths[i] = startX + shiftValue(align & 0x3, lineWidths[i]);
		}
		if (align > 3) {
			yPos += shiftValue(align >>> 2, TextRenderer.lineHeight[fontIndex]);
		}
		int xPos = lineWidths[0];
		for (int k = TextRenderer.lineOffsets[textIndex & 0xFF]; k < TextRenderer.lineOffsets[(textIndex & 0xFF) + 1]; ++k) {
			// Lines are counted from 1; outside the visible range, -2 bytes still advance the line
			// and its start x.
			if (lineNum >= startLine && lineNum < startLine + numLines) {
				if (wrappedText[k] == -5) {
					// embedded picture: count and index follow the marker, then reserved slots are skipped
					++k;
					final int colorCount = wrappedText[k++];
					TextRenderer.colorIndex = wrappedText[k];
					final int clipHeight = colorCount * 10;
					xPos = lineWidths[lineNum - 1];
					// Four entries per unused line are skipped: count 2 skips 12, so the picture
					// spans 15 entries and three lines.
					k += (5 - colorCount) * 3;
					k += 5 - colorCount;
					// The box starts 92 pixels left of the line start, its top at least y 50 and
					// its bottom at y 270.
					final int boxLeft = xPos - 100 + 8;
					final int boxTop = Math.max(yPos, 50);
					final int boxBottom = 270;
					final int boxHeight = Math.min(300, boxBottom - boxTop);
					setBox(boxLeft, boxTop, 200, boxHeight);
					GameRenderer.drawCellsClipped(g, TextRenderer.digitCodes[TextRenderer.colorIndex], boxLeft, yPos - clipHeight);
					lineNum += 5 - colorCount;
					yPos += ((TextRenderer.lineHeight[fontIndex] & 0xFF) - 2 * TextRenderer.lineSpacing) * (5 - colorCount);
				} else {
					// -13 here means a -2 break in the visible range; lines are lineHeight - 2 *
					// lineSpacing apart, 12 pixels for a 16-pixel font.
					final int charAdvance = drawChar(g, fontIndex, wrappedText[k], xPos, yPos);
					if (charAdvance != -13) {
						xPos += charAdvance;
					} else {
						++lineNum;
						yPos += (TextRenderer.lineHeight[fontIndex] & 0xFF) - 2 * TextRenderer.lineSpacing;
						xPos = lineWidths[lineNum - 1];
					}
				}
				// Restores the full-screen clip that drawChar narrows.
				g.setClip(0, 0, MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
			} else if (wrappedText[k] == -2) {
				++lineNum;
				xPos = lineWidths[lineNum - 1];
			}
		}
	}

	/**
	 * Only the position and height are stored.
	 */
	private static void setBox(final int x, final int y, final int width, final int height) {
		TextRenderer.boxX = x;
		TextRenderer.boxY = y;
		TextRenderer.boxHeight = height;
	}
}
