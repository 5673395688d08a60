package com.pelvaro.wing.util;

/**
 * This class simulates the PNICON application's GIF image creation.
 */
public class PNIcon {
	private int [] palette;
	private byte [] image;
	private int width;
	private int height;
	private int transparentColor;
	
	private static final int ALPHA_MASK = 0xff000000;
	private static final int RED_MASK   = 0x00ff0000;
	private static final int GREEN_MASK = 0x0000ff00;
	private static final int BLUE_MASK  = 0x000000ff;
	public static final int [] PALETTE  = {
		0xff000000,
		0xff800000,
		0xff008000,
		0xff808000,
		0xff000080,
		0xff800080,
		0xff008080,
		0xff808080,
		0xffc0c0c0,
		0xffff0000,
		0xff00ff00,
		0xffffff00,
		0xff0000ff,
		0xffff00ff,
		0xff00ffff,
		0xffffffff
	};

	/**
	 * Converts the PNICON format into an RGB palette/image format.
	 * @param data PNICON image.
	 */
	public PNIcon(byte [] data) {

		this.width  = 32;
		this.height = 32;
		
		// A 32x32 icon has 1024 pixels and a 128-byte mask ((1024 + 7) >> 3), followed by 512
		// bytes of color indices, two per byte, so data must hold at least 640 bytes.
		int numPixels = width * height;
		int maskSize = ((numPixels + 7) >> 3);
		int iData = maskSize;

		image = new byte[numPixels];
		palette = new int[16];

		for (int n = 0; n < numPixels; ++n) {
			// Mask bits are read most significant bit first. A set bit marks the pixel
			// transparent, and 0xff stands in for it until a free palette index is known.
			if ((data[n>>3] & (1 << (7 - (n & 7)))) != 0) {
				image[n] = (byte)0xff;
			} else {
				byte tmp = data[(iData + (n>>1))];

				// Even pixels take the high nibble. Masking with 0xf removes the sign extension
				// from shifting a byte.
				int c = (((n & 1) == 0) ? (tmp >> 4) : tmp) & 0xf;

				image[n] = (byte)c;
				palette[c] = PALETTE[c];
			}
		}

		// Every PALETTE entry has its alpha byte set, so a zero slot is an index no opaque pixel
		// uses; the first such index becomes the transparent color.
		int trn_col = 0;
		while ((trn_col < 16) && (palette[trn_col] != 0)) {
			trn_col++;
		}

		transparentColor = trn_col;
		
		for (int n = 0; n < numPixels; ++n) {
			if ((image[n] & 0xff) == 0xff) {
				image[n] = (byte)transparentColor;
			}
		}

	}
	
	/**
	 * Image and palette arrays are shared, not copied. scaleDown swaps in new arrays rather than
	 * writing into them, so the source icon keeps its data.
	 */
	public PNIcon(PNIcon src) {
		this.width = src.width;
		this.height = src.height;
		this.transparentColor = src.transparentColor;
		this.image = src.image;
		this.palette = src.palette;
	}


	public PNIcon smallIcon() {
		if (width == 32) {
			PNIcon copy = new PNIcon(this);
			
			copy.scaleDown();
			
			return copy;
		} else {
			return this;
		}
	}	
	public GifImage toGif() {
		return new GifImage(this.width, this.image, this.palette, this.transparentColor);
	}
	
	/**
	 * Scales a 32x32 icon down to 16x16.  Assuming at least two of the four
	 * source pixels of a small icon pixel are opaque (have "ink"), the small
	 * icon pixel color is the average of the opaque source colors.  Only
	 * maintain a maximum of 256 colors, but always return 16x16 as a result.
	 */
	private void scaleDown() {
		if (width != 32 || height != 32) {
			throw new IllegalStateException("Can only scale down 32x32 image");
		} else {
			int[] altPalette = new int[256];
			int numColors = 0;
			// Index 0 is reserved for transparency, and its palette slot stays zero.
			int altTransparentColor = numColors++;
			byte[] altImage = new byte[256];
			
			for (int i = 0; i < 16; i++) {
				for (int j = 0; j < 16; j++) {
					int ucount = 0;
					int red = 0;
					int green = 0;
					int blue = 0;

					for (int ii = i * 2; ii < (i + 1) * 2; ii++) {
						for (int jj = j * 2; jj < (j + 1) * 2; jj++) {
							int color = image[ii * 32 + jj];
							
							if (color == transparentColor) {
								ucount++;
							} else {
								int paletteColor = palette[color];
								
								red   += (paletteColor & RED_MASK) >> 16 & 0xff;
								green += (paletteColor & GREEN_MASK) >> 8 & 0xff;
								blue  += (paletteColor & BLUE_MASK) << 0 & 0xff;
							}
						}
					}

					// A cell is transparent when three or four of its pixels are. Otherwise the
					// opaque channels are averaged, e.g. reds of 128 and 255 from two opaque
					// pixels give 191.
					if (ucount > 2) {
						altImage[j + i * 16] = (byte) altTransparentColor;
					} else {
						red   /= (4 - ucount);
						green /= (4 - ucount);
						blue  /= (4 - ucount);

						// Each opaque cell gets its own palette entry, even when its color equals
						// an earlier one.
						if (numColors < 256) {
							altImage[j + i * 16] = (byte) numColors;
							altPalette[numColors] = 
								  ALPHA_MASK
								| (red << 16) & RED_MASK
								| (green << 8) & GREEN_MASK
								| (blue << 0) & BLUE_MASK;
						} else {
							altImage[0xff] = (byte) (numColors - 1);
						}

						numColors++;
					}
				}
			}
			
			image = altImage;
			palette = altPalette;
			transparentColor = altTransparentColor;
			width = 16;
			height = 16;
		}
	}
}
