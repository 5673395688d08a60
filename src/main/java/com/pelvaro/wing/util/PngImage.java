package com.pelvaro.wing.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * This class converts raw 32-bit BGRA icon data into java.awt.Image image
 * objects and encodes them in Portable Network Graphics format.
 *
 */
public class PngImage {
    private byte[] pnData;
	private int width;
	private int height;

	/**
	 * The array is kept, not copied, so later changes to it show up in the next getBytes call.
	 */
	public PngImage(byte[] data, int width, int height) {
        this.pnData = data;
        this.width = width;
        this.height = height;
    }

	public byte[] getBytes() {
		return getBytes(this.width, this.height);
	}
	
	/**
	 * Converts this image into an image of the specified width and height.
	 * @param scaleWidth image must be scaled to this size, may equal the normal 
	 * width and height
	 * @param scaleHeight image must be scaled to this size, may equal the normal
	 * width and height
	 *    
	 * @return byte array containing the image represented in Portable Network 
	 * Graphics format 
	 */
	public byte[] getBytes(int scaleWidth, int scaleHeight) {
		
		BufferedImage image = this.createImage();
		
		// Resampling is skipped when the requested size equals the stored size.
		if ((scaleWidth != this.width) || (scaleHeight != this.height)) {
			image = this.ResizeImage(image, scaleWidth, scaleHeight);
		}

		return this.getPngBytesFromImage(image);
	}
	
	private BufferedImage createImage2() {
		BufferedImage bufferedImage = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		int c = 0;
		Color color = new Color(0,0,0);
		for (int i = 0; i < bufferedImage.getWidth(); i++) {
			for (int j = 0; j < bufferedImage.getHeight(); j++) {
				int argb = (c << 16);
				bufferedImage.setRGB(i, j, argb);
				c++;
				if (c > 0xff) {
					c = 0;
				}
			}
		}
		return bufferedImage;
	}
	
	private BufferedImage createImage() {
		BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		int total = width * height;
		// the pixel data occupies the last 4 * width * height bytes
		int i = pnData.length - (4 * total);
		for (int x = 0; x < total; x++) {
			// Each pixel is 4 bytes in blue, green, red, alpha order. Pixels run row by row from
			// the top left, so pixel x sits at column x % width, row x / width.
			int byteArrayPos = i + (x << 2); 
			int blue = pnData[byteArrayPos] & 0xff;
			int green = (pnData[byteArrayPos+1] << 8) & 0xff00;
			int red = (pnData[byteArrayPos+2] << 16) & 0xff0000;
			// Shifting left by 24 pushes the sign-extension bits out, so alpha needs no mask,
			// unlike the other channels.
			int alpha = pnData[byteArrayPos+3] << 24;
			bufferedImage.setRGB(x % width, x / width, alpha | red | green | 	blue);
		}
		return bufferedImage;
	}
	
	private byte[] getPngBytesFromImage(BufferedImage image) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buf = null;
		try {
			// An IOException leaves buf null, so callers can receive null instead of PNG bytes.
			ImageIO.write(image, "png", os);
			buf = os.toByteArray();
		} catch (java.io.IOException ioe) {
			//nothing to do here really
		}
		return buf;
	}
	
	private BufferedImage ResizeImage(BufferedImage in, int scaleWidth,   	 
		int scaleHeight) {
  		
		BufferedImage image = new BufferedImage(scaleWidth, scaleHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		// Src writes source pixels, alpha included, instead of blending them onto the transparent
		// new image.
		g.setComposite(AlphaComposite.Src);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
			RenderingHints.VALUE_INTERPOLATION_BICUBIC);
  		
		g.drawImage(in, 0, 0, scaleWidth, scaleHeight, null);
		g.dispose();
  		
		return image;
	}
}
