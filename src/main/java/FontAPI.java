/*
 * Loads bitmap fonts and a packed text table, then measures, wraps and draws those texts glyph by
 * glyph onto MIDP graphics or images. Each font's glyph strip is stored in GrAPI.arrImages, and
 * its position, width, height, space and shadow metrics are kept in static arrays indexed by font
 * number. Texts are byte glyph codes in _Texts, and text k spans _TextIndexes[k] up to
 * _TextIndexes[k+1]. In DEMO builds the constructor must run first to read the app properties, and
 * loadTextSet loads the character map that char2Symbol needs before it splices those strings into
 * the text table. Wrapped drawing builds an int copy of a text with line breaks inserted, derives
 * each line's start x, then walks the copy.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

///////////////////////////// ====== MULTY-FONT SYSTEM ====== /////////////////////////////
public class FontAPI {

/**
 * Number of font slots; every per-font array below is sized by it and indexed by font number.
 */
public static final int _C_FNTS = 2;

/**
 * Per-glyph x offset in the font strip image; drawChar shifts the strip left by this amount so the
 * glyph lands at the pen position.
 */
private static final byte[][] _FntX = new byte[_C_FNTS][];
private static final byte[][] _FntY = new byte[_C_FNTS][];
/**
 * Per-glyph width in pixels, used both as the drawing clip width and as the pen advance.
 */
private static final byte[][] _FntW = new byte[_C_FNTS][];
public static final byte[] _FntH = new byte[_C_FNTS];
public static final byte[] _FntSpace = new byte[_C_FNTS];
/**
 * Extra pixels added after every glyph and space, so drawn and measured widths include the shadow
 * gap.
 */
public static final byte[] _FntShdwSize = new byte[_C_FNTS];
/**
 * Start offsets into _Texts; text k ends where text k+1 begins, so the last entry is an end
 * marker.
 */
public static short[] _TextIndexes;
public static byte[] _Texts;
public static String strCode; 
public static String strNumber;
public static String strABCD;
public static boolean _bSMSDenied = true;
//файл карты шрифта
public static byte[] _FontRtbl;
public static Image image_buff_sub;// курсорная буфер
public static Graphics _g_sub;// курсорная буфер
public static boolean creat_buff = false;//для контроля за созданием курсорной буфера
public static int c_x = 0;
public static int c_y = 0;

/**
 * Loads font _iFont from "/f<n>.def": a glyph count, then X, Y and width arrays of that length,
 * then height, space width and shadow size. iImgCount is incremented before the null check, so
 * each call claims the next image slot even if it is already filled. drawChar finds font i at slot
 * iImgCount-1+i, so fonts must be initialised in order 0 then 1 with no other image loaded after
 * them. Any read failure is silently ignored.
 */
public static final void init(int _iFont) {
	try {
			if(GrAPI.arrImages[++GrAPI.iImgCount] == null) { //загрузка шрифтов
				DataInputStream dis=GrAPI.getFile("/f"+_iFont+".def");
				final int _iCount = dis.readUnsignedByte();
				_FntX[_iFont] = GrAPI.readByteArray(dis, _iCount);
				_FntY[_iFont] = GrAPI.readByteArray(dis, _iCount);
				_FntW[_iFont] = GrAPI.readByteArray(dis, _iCount);
				_FntH[_iFont] = dis.readByte();
				_FntSpace[_iFont] = dis.readByte();
				_FntShdwSize[_iFont] = dis.readByte();//это для перезовки га отрисовку 1-ю левее и на ниже
				Image image= GrAPI.getImage_Font(_iFont);//создаем строку шрифтов
				GrAPI.arrImages[GrAPI.iImgCount]=image;//добовляем шрифты в массив
				dis.close();
			}
		}catch (Exception e) {}

}
	public static final void loadTextSet() {
			DataInputStream dis = null;
			try {
				// The "/t" stream holds an unsigned-short count of shorts for the index table,
				// then an unsigned-short count of text bytes.
				dis = GrAPI.getFile("/t");
				if(PORT.DEMO){
					// The character map must be loaded before any char2Symbol call below.
					loadMap();
				}
				_TextIndexes =GrAPI.readShortArray(dis, dis.readUnsignedShort());
				_Texts = GrAPI.readByteArray(dis,  dis.readUnsignedShort());
				if(PORT.DEMO){
					_bSMSDenied = ((MIDlet) M._instance).getAppProperty("noSms").equals("1");
					if (_bSMSDenied ){
					//код
					byte b_StrCode[] = byteArr(strCode);
					 //Короткий номер
					byte b_StrShortNumber[] = byteArr(strNumber);	
					// Payment text framed by line breaks; for a payment text of 3 characters AB is
					// 5 bytes long.
					byte AB[] = byteArrMy(strABCD);
					// Пробел
					byte _b_ = char2Symbol(' ');
					// Спецсимвол "?"
					byte _qm_ = char2Symbol('?');
					// "???" заменяется коротким номером, "??" - кодом
					for(int i = _Texts.length - 1; i > 3; i--) {
						// Scanning runs backwards from the end, and a triple is tested before a
						// pair, so "???" is never taken as "??". Only the final index entry is
						// shifted, which moves the end of the last text by the change in length.
						if(_Texts[i] == _qm_ && _Texts[i-1] == _qm_ && _Texts[i-2] == _qm_) {
							// Short number of length 4 replacing three bytes makes the array 1
							// byte longer.
							byte newText[] = new byte[_Texts.length - 3 + b_StrShortNumber.length];
							//копируем часть с начала и до первого спецсимвола "?"
							System.arraycopy(_Texts, 0, newText, 0, i - 2);
							//заменяем спецсимвол коротким номером
							System.arraycopy(b_StrShortNumber, 0, newText, i - 2,  b_StrShortNumber.length);
							//копируем оставшуюся часть от последнего спецсимвола "?" и до конца
							System.arraycopy(_Texts, i + 1, newText, i - 2 + b_StrShortNumber.length, _Texts.length - i - 1);
							//увеличиваем длину текста
							_TextIndexes[_TextIndexes.length-1] += b_StrShortNumber.length-3;
							_Texts = newText;
							// Together with the loop's i-- this skips the two "?" just consumed
							// and resumes before them, so further triples can still be replaced.
							i-=2;
						} else
						if(_Texts[i] == _qm_ && _Texts[i-1] == _qm_) {
							byte newText[] = new byte[_Texts.length - 2 + b_StrCode.length];
							//копируем часть с начала и до первого спецсимвола "?"
							System.arraycopy(_Texts, 0, newText, 0, i - 1);
							//заменяем спецсимвол кодом
							System.arraycopy(b_StrCode, 0, newText, i - 1,  b_StrCode.length);
							//копируем оставшуюся часть от второго спецсимвола "?" и до конца
							System.arraycopy(_Texts, i + 1, newText, i - 1 + b_StrCode.length, _Texts.length - i - 1);
							//увеличиваем длину текста
							_TextIndexes[_TextIndexes.length-1] += b_StrCode.length-2;
							_Texts = newText;
							// The loop's i-- then makes i 1, which fails i > 3, so only the last
							// "??" found from the end is replaced.
							i = 2;
						}
					}
					//дописываем строку платежа
					{
						// One extra byte for the space before the payment text; with AB of 5
						// bytes, 6 bytes are appended and the last text's end grows by 6.
						byte newText[] = new byte[_Texts.length + AB.length + 1];
						//копируем строку без изменений
						System.arraycopy(_Texts, 0, newText, 0, _Texts.length);
						//пробел
						newText[_Texts.length] = _b_;
						System.arraycopy(AB, 0, newText, _Texts.length + 1, AB.length);
						_Texts = newText;
						//изменяем адрес последнего текста
						_TextIndexes[_TextIndexes.length-1]+=AB.length+1;
					}
					
				} else {
					// строка платежа.
					byte AB[] = byteArrMy(strABCD);
					byte b_ = char2Symbol(' ');//Пробел
					// Length of the last text, the span between the final two index entries.
					int l = (_TextIndexes[_TextIndexes.length-1]-_TextIndexes[_TextIndexes.length-2]);
					// The space and payment text are written where the last text began, so the
					// final l bytes of the new array are left as zero.
					byte newText[] = new byte[_Texts.length + AB.length + 1];
					//копируем строку без последнего текста
					System.arraycopy(_Texts, 0, newText, 0, _Texts.length - l);
					//пробел
					newText[_Texts.length - l] = b_;
					//дописываем строку платежа
					System.arraycopy(AB, 0, newText, _Texts.length + 1 - l,  AB.length);
					_Texts = newText;
					//изменяем адрес предпоследнего текста
					_TextIndexes[_TextIndexes.length-2]+=AB.length+1;
				}
				
			}
		} catch (Exception e) {
			// A failure during any step leaves _Texts and _TextIndexes as far as they had been
			// updated.
			e.printStackTrace();
		} finally {
			// If getFile failed, dis is null and the resulting exception is swallowed here.
			try { dis.close(); } catch (Exception e) { }
		}
			
	}


	/**
	 * Reads the code, short number and payment text properties that loadTextSet splices into the
	 * texts, so it must run before loadTextSet in DEMO builds.
	 */
	public FontAPI() {
		if(PORT.DEMO){
			strCode = ((MIDlet) M._instance).getAppProperty("Code"); 
			strNumber = ((MIDlet) M._instance).getAppProperty("Short-Number");
			strABCD = ((MIDlet) M._instance).getAppProperty("Payment-Text");
			_bSMSDenied = true;
			}
	}
	public static void loadMap(){
		try{
			// "/m" holds a signed short length followed by that many map bytes.
			DataInputStream dis = GrAPI.getFile("/m");
			_FontRtbl = new byte[dis.readShort()];
			dis.readFully(_FontRtbl);
				dis.close();
		}catch (Exception e) {
				e.printStackTrace();
		}
	}
	/**
	 * Maps each character through the font map; unmapped characters become -1.
	 */
	public static byte[] byteArr(String str) {
	int len = str.length();
	byte[] data = new byte[len];
	for(int i=0; i<len; i++){
		data[i] = char2Symbol(str.charAt(i));
		
	}
	return data;
	}
	//строка, обрамлённая переводами строки
	public static byte[] byteArrMy(String str) {
		// Result is two bytes longer than the string: CHAR_CR, the mapped characters, CHAR_CR.
		int len = str.length();
		byte[] data = new byte[len+2];
		//перевод строки
		data[0] = CHAR_CR;
		for(int i=1; i<=len; i++){
			data[i] = char2Symbol(str.charAt(i-1));
		}
		//перевод строки
		data[len+1] = CHAR_CR;
		
		return data;
	}

	/*------------------------------------------------------------------------
		Convert character to symbol.
	  ------------------------------------------------------------------------*/
	public static byte char2Symbol(char c) {    
		// Stays -1 when the character's 128-code block lies beyond the map.
		byte r = -1;    
		// Upper bits select a block of 128 characters; the low 7 bits pick the entry inside it.
		int  a = c >>> 7;
		
		// The first two bytes give the highest block number; bytes 2 up to 2+maxIdx give, for each
		// block, which 128-byte table to use, and the tables start at 3+maxIdx.
		int maxIdx = (_FontRtbl[0] << 8) + _FontRtbl[1];
		if (a <= maxIdx) {        
			// For 'A' (65): a is 0, so the result is _FontRtbl[3 + maxIdx + _FontRtbl[2]*128 +
			// 65].
			r = _FontRtbl[3 + maxIdx + (_FontRtbl[2 + a] << 7) + (c & 0x7F)];    
		}    
		return r;
	}

///////////////////////////// ====== TEXT ====== /////////////////////////////
	public static final byte AA_TOPLEFT     = 0x00;
	/**
	 * Anchor codes use bits 0-1 for horizontal (0 left, 1 centre, 2 right) and bits 2-3 for
	 * vertical (0 top, 1 centre, 2 bottom).
	 */
	public static final byte AA_LEFT        = 0x04;
	public static final byte AA_BOTTOMLEFT  = 0x08;
	public static final byte AA_TOP         = 0x01;
	public static final byte AA_CENTER      = 0x05;
	public static final byte AA_BOTTOM      = 0x09;
	public static final byte AA_TOPRIGHT    = 0x02;
	public static final byte AA_RIGHT       = 0x06;
	public static final byte AA_BOTTOMRIGHT = 0x0A;
	public static final byte FONT_SPACE_OFFSET = 2;//2 - пробел между слов.
	public static byte FONT_OFFSET = 2; // кординаты по у с 2-го пикселя

	public static byte FONT_COUNT=2;//подключем 2-а шрифта
	/**
	 * Negative text codes from -12 to -1 are measured and drawn as a word space; codes at or below
	 * CHAR_LAST are glyphs 243 to 255 stored as signed bytes.
	 */
	public static final short probel = -1;
	public static final short CHAR_CR=-2;
    public static final byte CHAR_LAST = -13;

	/**
	 * Shift per anchor position: 31 turns any non-negative size into 0, 1 halves it, 0 keeps it
	 * whole.
	 */
	private static final byte[] __anchorShift = {31, 1, 0};

 private static final int RETURN_WORD_WIDTH = 0;//количество пикселей.

 private static final int RETURN_END = 1;

	public static int img_namber = 0;
	public static boolean set_number = false;// если true, то в фоне должен быть крестик
	public static int clipX;
	public static int clipY;
	public static int clipW = 176;
	public static int clipH = 208;
	/**
	 * Inline image markers; getWordWidth counts CHAR_IMG as CHAR_IMG_WIDTH_MAX pixels, and
	 * drawTextLines reads a line count and image number after CHAR_CR_IMG.
	 */
	public static final int CHAR_IMG = -4;
	public static final int CHAR_CR_IMG = -5;
	public static final int CHAR_IMG_WIDTH_MAX = 22;
	public static final int CHAR_IMG_HEIGHT_MAX = 60;
	public static final int IMG_line_count = 5;
	public static final int[] imagesInTextSubImageId = {104, 105, 106, 107, 108, 109, 110, 111, 112, 113};

 /**
  * Builds a new w by h image, either filled with one colour or tiled with sub-image img.
  */
 public static Image draw_img_background(int img, int w, int h)
	{
		Image image =Image.createImage(w,h);
		Graphics g = image.getGraphics();
		if(img==Img.SUB_FON_GREEN_1)
		{
		// Sub-image 4 (Img.SUB_FON_GREEN_1) is a solid colour fill instead of tiles.
		GrAPI.drawFillRect(g, 0x3B00, w, h);
		}
		else
		{
			Image image2=null;
			int i=img;

			byte imgId = GrAPI._SubImgId[i];
			try{
				image2 =GrAPI.getImage(imgId);
			}catch (Exception e) {
				//Nothing
			}

			short x = GrAPI._SubImgX[i];
			short y = GrAPI._SubImgY[i];
			int w2 = GrAPI._SubImgW[i] & 0xFF;
			int h2 = GrAPI._SubImgH[i] & 0xFF;

			int r = 0;
			int w3 = w2;
			int h3 = h2;
			// заполняем изображение плиткой из под-картинки
			for (int h1 = 0; h1 < h; h1 += h2) {
				for (; r < w; r += w2) {
					// Each tile is clipped to one sub-image cell and the whole sheet is shifted so
					// the sub-image's origin lands at (r, h1).
					g.setClip(r, h1, w3, h3);
					g.drawImage(image2, r - x, h1 - y, 0);
				}
				// The inner loop has no initialiser, so r must be reset here before the next row.
				r = 0; 
			}
		
			image2 = null;
		} 

		return image;
		
	}
  
  
 /**
  * The buffer is created once, sized to the first image passed in, and every call returns that
  * same shared buffer, so a later call overwrites what an earlier caller received.
  */
 public static Image draw_sub(Image image ,int a ,int x ,int y) {// накладывает под-картинку на копию изображения
		        int w;
			int h;
			if(!creat_buff) {
				image_buff_sub =null;
				image_buff_sub=Image.createImage(image.getWidth(), image.getHeight());
				_g_sub= image_buff_sub.getGraphics();
				creat_buff = true;
			} 
			int subImgId = a;
			byte imgId = GrAPI._SubImgId[subImgId];
			short x3 = GrAPI._SubImgX[subImgId];
			short y3 = GrAPI._SubImgY[subImgId];
			int w3 = GrAPI._SubImgW[subImgId] & 0xFF;
			int h3 = GrAPI._SubImgH[subImgId] & 0xFF;

			if(GrAPI.arrImages[imgId]==null) GrAPI.arrImages[imgId] =GrAPI.getImage(imgId);

			// Full clip so the whole source image is copied before the sub-image is laid over it.
			_g_sub.setClip(0, 0, image.getWidth(),image.getHeight());				
		
			_g_sub.drawImage(image,0,0,0);
			w=x;
			h=y;
			_g_sub.setClip(w, h, w3, h3);
			_g_sub.drawImage(GrAPI.arrImages[imgId], w-x3, h-y3, 0); 
			
			return image_buff_sub;
		}
	/**
	 * Draws sub-image a directly at (x, y), loading its sheet on first use.
	 */
	public static void draw_sub(Graphics g ,int a ,int x ,int y) {
		        int w;
			int h;
			int subImgId = a;
		
			byte imgId = GrAPI._SubImgId[subImgId];

			short x3 = GrAPI._SubImgX[subImgId];
			short y3 = GrAPI._SubImgY[subImgId];
			int w3 = GrAPI._SubImgW[subImgId] & 0xFF;
			int h3 = GrAPI._SubImgH[subImgId] & 0xFF;
			short _imgAnim = GrAPI._FrmSId[subImgId];

			if(GrAPI.arrImages[imgId]==null) GrAPI.arrImages[imgId] =GrAPI.getImage(imgId);
		
		    	w=x;
			h=y;
			if(PORT.MIDP1)
			{
				 g.setClip(w, h, w3, h3);
				 g.drawImage(GrAPI.arrImages[imgId], w-x3, h-y3, 0);
			}
			else
			{
				// drawRegion clips by itself, so the clip is opened to the whole screen; the
				// transform comes from the frame table, except sub-images 98 and 102 always use
				// transform 1.
				g.setClip(0,0, Dev.SCR_W,Dev.SCR_H);
				byte iAId;
				 iAId = GrAPI._SubImgF[_imgAnim];
				if(a==98||a==102)iAId=1;
				g.drawRegion(GrAPI.arrImages[imgId], x3, y3, w3, h3,iAId,w,h, 0);
			}
	}

	/**
	 * Returns a new w by h image holding a copy of image with text str drawn on it at the anchored
	 * position; str is masked to 0..255.
	 */
	public static Image drawText(Image image, int font, int str, int x, int y, int w, int h, int a) {
		Image image2 = Image.createImage(w,h);
		Graphics g2 = image2.getGraphics();
		g2.drawImage(image,0,0,0);
		// Horizontal anchoring needs the measured text width; for width 40 centred, x moves left
		// by 20.
		if ((a & 3) != 0) {
			x += __anchorOffset(a & 3, textWidthTotal(font, _TextIndexes[str & 0xFF], _TextIndexes[(str & 0xFF) + 1]));
		}
		// Any value above 3 has vertical bits set, so y is shifted by the font height.
		if (a > 3) {
			y += __anchorOffset(a >>> 2, _FntH[font]);
		}
	    int c;int  i;
		for(  i = _TextIndexes[str & 0xFF]; i < _TextIndexes[(str & 0xFF) + 1]; i ++) {
		
				c = drawChar(g2, font, _Texts[i], x, y );
				x += c;
			
		}
		
		g2.setClip(0, 0, Dev.SCR_W, Dev.SCR_H);
		return image2;
	}

 public static int textWidthTotal(int j1, int i1, int i2)
	{
		int w = 0;
		for(int i=i1; i < i2; i ++ ) {
			
				w += (_Texts[i]< 0 && _Texts[i] > CHAR_LAST ? _FntSpace[j1] + FONT_SPACE_OFFSET : _FntW[j1][_Texts[i] & 0xFF]) + _FntShdwSize[j1];
			
		}
		// Each glyph adds its width plus the shadow size, as drawChar advances. The trailing shadow
		// gap is removed, so widths 5 and 6 with shadow 1 give 12. An empty range gives minus the shadow size.
		return w - _FntShdwSize[j1];
	}

	/**
	 * Draws code c of font i at (i1, i2) and returns the pen advance, or CHAR_LAST for a line
	 * break so callers can tell it from a width.
	 */
	private static int drawChar(Graphics g, int i, int c, int i1, int i2) {
		// Glyphs 243 to 255 arrive as negative bytes; masking turns -13 into 243.
		if(c <=CHAR_LAST) c &= 255;
		if(c >= 0) {
				g.setClip(i1, i2, _FntW[i][c], _FntH[i]);
				// The font's strip image lives at slot iImgCount-1+font, matching the order in
				// which init filled the slots.
				g.drawImage(GrAPI.arrImages[(GrAPI.iImgCount-1)+i], i1 - _FntX[i][c], i2 - _FntY[i][c], 0);
			
		}
		if(c!=CHAR_CR){
		     if (c < 0) return  _FntSpace[i] + FONT_SPACE_OFFSET + _FntShdwSize[i];    
		     else return   _FntW[i][c] + _FntShdwSize[i];
		     }
		else return CHAR_LAST;
	}

	/**
	 * For right anchoring of width 40 the shift is 0 and the result is -40; for left anchoring the
	 * shift is 31 and the result is 0.
	 */
	public static int __anchorOffset(int i, int i1) {
		return -(i1 >>> __anchorShift[i]);
	}
//|||||||||||||||LITTLE SUBTITR||||||||||||||||

	private static int[] getWordWidth(int j1, int i1, int i2)
	{
		// Measures one word starting at i1 and returns its width and the index of the first
		// separator after it; if no separator appears before i2, the end is i2-1.
		int w = 0;
		int i3 = i2 - 1;
		int ai[] = new int[3];
		for(int j = i1; j < i2; j ++ )
			if(_Texts[j ]>= 0 || _Texts[j ] <= CHAR_LAST)
			{
				w += _FntW[j1][_Texts[j ] & 0xFF] + _FntShdwSize[j1];
			} else{
				  // An inline image counts as CHAR_IMG_WIDTH_MAX; any other negative code above
				  // CHAR_LAST ends the word.
				  if(_Texts[j ] == CHAR_IMG){
					w += CHAR_IMG_WIDTH_MAX;
				 }else
				{i3 = j ;
			break;         }
			}

		ai[RETURN_WORD_WIDTH] = w;
		ai[RETURN_END] = i3;
		return ai;
	}

    /**
     * Counts wrapped lines of text i1 in font j1 at width i2 as one more than the number of breaks
     * in the wrapped copy.
     */
    public static int getTextLinesCount(int j1, int i1, int i2)
	{
        int i3 = 1;
        
        int addInd;
        int ai1[] = getTextUpdate(j1, i1, i2);
        for(int i = _TextIndexes[i1 & 255]; i < _TextIndexes[(i1 & 255) + 1]; i += addInd)
         {
        	addInd = 1;
            
            if(ai1[i] == CHAR_CR){
                i3++;
             }

          } 
          	
        return i3;
    }
    
    /**
     * Wraps text i3 in font i2 to width i4, returning an int array indexed like _Texts with the
     * text copied and CHAR_CR placed where a word would overflow; entries outside the text stay 0.
     */
    public static int[] getTextUpdate(int i2, int i3, int i4)
    {
				int ai2[] =new int[FontAPI._Texts.length];
        int i = 0;
        int l5 = 0;
        for(i = _TextIndexes[i3 & 255]; i < _TextIndexes[(i3 & 255) + 1]; ) { 

					// l5 holds the width of the current line so far, including one space after
					// each word.
					if(_Texts[i] != CHAR_CR &&_Texts[i] != CHAR_LAST)
					{ int ai[] = getWordWidth(i2, i, _TextIndexes[(i3 & 255) + 1]);
					  l5 += ai[RETURN_WORD_WIDTH];
					  // With width 50, 40 used and a 15-pixel word, l5 reaches 55 and the
					  // separator before the word becomes a break; the first word on a line is
					  // never moved, even if too wide.
					  if(l5 > i4 && l5 != ai[RETURN_WORD_WIDTH])
					  { i --; l5 =0;
					     ai2[i]=CHAR_CR;
					  }
					  else
		   {
					for(int k1 = i; k1 < ai[RETURN_END]; k1++) 
						ai2[k1] = _Texts[k1];
					
					  // Space width is added after every word; a break placed later overwrites
					  // that separator.
					  l5 += _FntSpace[i2] + FONT_SPACE_OFFSET + _FntShdwSize[i2];
					  i = ai[RETURN_END];
					  ai2[i]=_Texts[i];
            // A real line break in the text also restarts the line width.
            if(ai2[i] == CHAR_CR) l5 = 0;
					  
			 }
	
	      }
	      else{
        	// Line breaks and CHAR_LAST are copied unchanged and start a fresh line.
        	ai2[i]=_Texts[i];
        	l5 = 0;
        }
        i++;
	    

          }
        return ai2;
    }
  //многострочный возврат массива с длинной строк...
    public static int[] getTextLinesWidth(int[] ai1, int l, int i1, int i2) {
        // Returns the pixel width of each wrapped line in order; the array is twice the line
        // count, so unused entries stay 0.
        int i = getTextLinesCount(l, i1, i2);
        int j = 0;
        int ai[] = new int[i * 2];
        for(int k = 0; k < ai.length; k++){
            ai[k] = 0;

    	}
        for(int i3 = _TextIndexes[i1 & 255]; i3 < _TextIndexes[(i1 & 255) + 1]; i3++){
        		//Сумма ширины строки.
            if(ai1[i3] == CHAR_CR) {   
                j++;
            } else{
				
                // Codes from -12 to -1 count as a space, with FONT_SPACE_OFFSET, as drawChar advances.
                ai[j] += (ai1[i3] < 0 && ai1[i3] > CHAR_LAST ? _FntSpace[l] + FONT_SPACE_OFFSET : _FntW[l][ai1[i3] & 0xFF]) + _FntShdwSize[l];
    		}
    	}
        return ai;
    }

   /**
    * Draws text i2 in font i1 wrapped to width k5, showing only lines i3 up to i3+i4-1 (lines
    * count from 1) at anchor l5 around (i5, j5).
    */
   public static void drawTextLines(Graphics g, int i1, int i2, int i3, int i4, int i5, int j5, int k5, int l5)
    {
        getTextLinesCount(i1, i2, k5);
        int i = 1;

        int[] ai1 =getTextUpdate(i1,i2,k5);
        int ai[] =getTextLinesWidth(ai1,i1,i2,k5);
        // Each line moves down by the font height minus twice FONT_OFFSET; for height 14 that is
        // 10 pixels.
        int l6 = j5 + FONT_OFFSET;
        //нах точку смещения
			for(int n = 0; n < ai.length; n ++)
				ai[n] = i5 + __anchorOffset(l5 & 0x3, ai[n]);
			// Vertical anchoring uses a single font height, not the height of all lines.
			if( l5 > 0x3) l6 += __anchorOffset(l5 >>> 2, _FntH[i1]);
			int i7 = ai[0 ];
			//через цыкл перебираем массив
        for(int j = _TextIndexes[i2 & 255]; j < _TextIndexes[(i2 & 255) + 1]; ){
          // Lines outside the visible range draw nothing but still follow breaks, so the line
          // number stays correct.
          if(i >= i3 && i < i3 + i4){
				if(ai1[j] == CHAR_CR_IMG)
				{
					// картинка в тексте: за маркером идут число строк и номер картинки
					j++;
					int lines = ai1[j];
					j++;
					img_namber = ai1[j];
					int j4 = lines * 10;
					// The image spans lines slots out of IMG_line_count; for 3 lines the walk
					// skips 8 more entries and below moves on 2 lines and 2 line heights.
					j = j + (IMG_line_count - lines) * 3 + (IMG_line_count - lines);
					 i7 = ai[i - 1];
					 int x = i7 - 71 + 8;
					 int y = Math.max(l6, 50);
					 // Only records the rectangle in the static clip fields; g itself is not
					 // changed here.
					 setMyClip(g, x, y, 143, Math.min(56, 168 - y));
					 GrAPI.render_game(g, imagesInTextSubImageId[img_namber], x, l6 - j4);
					 i = i + (IMG_line_count - lines);
					 l6 = l6 + ((_FntH[i1] & 0xFF) - 2 * FONT_OFFSET) * (IMG_line_count - lines);
				} else
				{	 
					 int k6;
							 // A CHAR_LAST return means a line break: the line number and y
							 // advance and x jumps to the next line's anchored start.
							 if((k6 = drawChar(g, i1, ai1[j], i7, l6)) != CHAR_LAST) i7 += k6;
									 else {
										 i++;
										 l6 += (_FntH[i1] & 0xFF) - 2 * FONT_OFFSET;
										 i7 = ai[i - 1];
									}
				}
							// Glyph drawing leaves a small clip, so it is reopened to the whole
							// screen after each code.
							g.setClip(0, 0, Dev.SCR_W ,Dev.SCR_H);
				}else
	      if(ai1[j] == CHAR_CR) {
            // Outside the visible range a break still moves on to the next line's start x.
            i++;
             i7 = ai[i - 1];
       }
      j++;

	}
}

/**
 * Stores the rectangle in clipX, clipY, clipW and clipH without touching the Graphics object.
 */
public static void setMyClip(Graphics g,int x3, int y3, int w3, int h3){
			clipX = x3;
			clipY = y3;
			clipW = w3;
			clipH = h3;
	}

	public static void drawImage(Graphics graphics, int imgId, int subId, int x, int y) 
	{
		// Clips to the sub-image's size at (x, y) and shifts the sheet so the sub-image's top-left
		// corner lands there.
		graphics.setClip(x, y, GrAPI._SubImgW[subId], GrAPI._SubImgH[subId]);
		graphics.drawImage(GrAPI.arrImages[imgId], x - GrAPI._SubImgX[subId], y - GrAPI._SubImgY[subId], Graphics.TOP | Graphics.LEFT);
	}

}
