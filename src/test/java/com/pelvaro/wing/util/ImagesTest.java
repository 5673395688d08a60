package com.pelvaro.wing.util;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * GifImage, PNIcon and PngImage, checked by decoding their bytes with ImageIO.
 */
public class ImagesTest
{
    private static BufferedImage decode(byte[] bytes) throws Exception
    {
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    private static void assertPixel(BufferedImage image, int x, int y, int argb)
    {
        assertEquals(x + "," + y, Integer.toHexString(argb), Integer.toHexString(image.getRGB(x, y)));
    }

    @Test
    public void gifKeepsPixelsAndTransparency() throws Exception
    {
        int[] colors = { 0x000000, 0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0x00ffff, 0xff00ff, 0xffffff };
        byte[] pixels = { 0, 1, 2, 3, 4, 5, 6, 7 };
        byte[] bytes = new GifImage(4, pixels, colors, 7).getBytes();
        assertEquals("GIF89a", new String(bytes, 0, 6, "US-ASCII"));

        BufferedImage image = decode(bytes);
        assertEquals(4, image.getWidth());
        assertEquals(2, image.getHeight());
        for (int i = 0; i < 7; i++)
            assertPixel(image, i % 4, i / 4, 0xff000000 | colors[i]);
        assertEquals(0, image.getRGB(3, 1) >>> 24);
    }

    @Test
    public void gifDataFillingTheLastSubBlockEndsWithOneTerminator() throws Exception
    {
        // 13 x 29 pixels of 16 colors: the 5-bit codes, clear codes and end code fill one 255-byte
        // sub-block exactly, so the block end and the trailer follow it directly.
        int[] colors = new int[16];
        byte[] pixels = new byte[13 * 29];
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = (byte) (i % 16);
        byte[] bytes = new GifImage(13, pixels, colors, 15).getBytes();
        int end = bytes.length;
        assertEquals(255, bytes[end - 258] & 0xff);
        assertEquals(0, bytes[end - 2]);
        assertEquals(0x3B, bytes[end - 1]);
        assertEquals(29, decode(bytes).getHeight());
    }

    /** A 32x32 icon: red everywhere, but dark red at 0,0, blue at 1,1, and 1,0, 0,1 and 2-3,2-3 transparent. */
    private static byte[] iconData()
    {
        byte[] data = new byte[128 + 512];
        int[] transparent = { 1, 32, 66, 67, 98, 99 };
        for (int i = 0; i < transparent.length; i++)
            data[transparent[i] >> 3] |= 1 << (7 - (transparent[i] & 7));
        for (int i = 128; i < data.length; i++)
            data[i] = (byte) 0x99;
        data[128] = (byte) 0x19;
        data[128 + 16] = (byte) 0x9c;
        return data;
    }

    @Test
    public void iconBecomesGif() throws Exception
    {
        BufferedImage image = decode(new PNIcon(iconData()).toGif().getBytes());
        assertEquals(32, image.getWidth());
        assertPixel(image, 0, 0, 0xff800000);
        assertPixel(image, 1, 1, 0xff0000ff);
        assertPixel(image, 31, 31, 0xffff0000);
        assertEquals(0, image.getRGB(1, 0) >>> 24);
        assertEquals(0, image.getRGB(2, 2) >>> 24);
    }

    @Test
    public void smallIconAveragesOpaquePixels() throws Exception
    {
        PNIcon icon = new PNIcon(iconData());
        BufferedImage small = decode(icon.smallIcon().toGif().getBytes());
        assertEquals(16, small.getWidth());
        assertEquals(16, small.getHeight());
        assertPixel(small, 0, 0, 0xff40007f);
        assertPixel(small, 1, 0, 0xffff0000);
        assertEquals(0, small.getRGB(1, 1) >>> 24);
        assertEquals(32, decode(icon.toGif().getBytes()).getWidth());
    }

    @Test
    public void bgraDataBecomesPng() throws Exception
    {
        byte[] data = { 9, 9, 9,
            0, 0, (byte) 255, (byte) 255,   0, (byte) 255, 0, (byte) 128,
            (byte) 255, 0, 0, (byte) 255,   0, 0, 0, 0 };
        BufferedImage image = decode(new PngImage(data, 2, 2).getBytes());
        assertPixel(image, 0, 0, 0xffff0000);
        assertPixel(image, 1, 0, 0x8000ff00);
        assertPixel(image, 0, 1, 0xff0000ff);
        assertEquals(0, image.getRGB(1, 1) >>> 24);
    }

    @Test
    public void pngIsScaled() throws Exception
    {
        byte[] data = new byte[4 * 4];
        for (int i = 0; i < data.length; i += 4)
        {
            data[i + 2] = (byte) 255;
            data[i + 3] = (byte) 255;
        }
        BufferedImage image = decode(new PngImage(data, 2, 2).getBytes(4, 6));
        assertEquals(4, image.getWidth());
        assertEquals(6, image.getHeight());
        assertPixel(image, 2, 3, 0xffff0000);
    }
}
