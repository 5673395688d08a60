package com.pelvaro.wing.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an indexed-color image in GIF format.
 */

public class GifImage
{
    private static final int GIF_TRAILER = 0x3B;

    private static final byte[] HEADER = { 'G', 'I', 'F', '8', '9', 'a' };

    private static final int TERMINATION_BLOCK_VALUE = 0x00;

    private static final int GLOBAL_COLOR_TABLE_BIT = 0x80;
    private static final int GLOBAL_COLOR_TABLE_SORTED_BIT = 0x8;
    private static final int THREE_BIT_MASK = 0x7;
    private static final int COLOR_RESOLUTION_OFFSET = 4;
    private static final int EXTENSION_CODE = 0x21;
    private static final int GRAPHIC_CONTROL_LABEL = 0xf9;
    private static final int GRAPHIC_CONTROL_BLOCK_SIZE = 0x4;
    private static final int GRAPHIC_CONTROL_TRANSPARENCY = 0x1;
    private static final int IMAGE_SEPARATOR = 0x2c;
    private static final int LOCAL_COLORS_BIT = 0x80;
    private static final int INTERLACE_BIT = 0x40;
    private static final int COLORS_SORTED_BIT = 0x20;

    private int[] globalColorTable;
    private int globalColorTableSize;
    private int colorResolution = 0;
    private int width = 0;
    private int height = 0;
    private byte[] image;
    private int transparentPixel;

    /**
     * While coding, this holds one data sub-block: byte 0 is the length and bytes 1 to 255 are
     * data. The other writers also reuse it as scratch, but only outside coding.
     */
    private byte[] buffer = new byte[256];

    /**
     * Creates a GIF entity object.
     * 
     * @param w The width of the GIF image
     * @param i The input byte array from which to create the image; it is assumed that the width can be divided into the length of the array and that it represents the Y axis.
     * @param colors An integer array of the colormap
     * @param transparent the index in the colormap that represents transparency
     */
    public GifImage(int w, byte[] i, int[] colors, int transparent)
    {
        // Set image height/width
        this.width = w;
        // Integer division, so a w of zero throws ArithmeticException.
        this.height = i.length / w;
        this.transparentPixel = transparent;

        // Copy the image pixels
        this.image = new byte[i.length];
        // The inputs are copied, so later changes by the caller do not affect the image.
        System.arraycopy(i, 0, this.image, 0, i.length);

        // Copy global colors to global color table
        this.globalColorTable = new int[colors.length];
        System.arraycopy(colors, 0, this.globalColorTable, 0, colors.length);
        this.globalColorTableSize = 0;
        // Computes the size field so that the table holds 2^(size+1) entries. 16 colors give 3; 5
        // colors give 2 and a table of 8.
        for (int shifter = colors.length - 1; shifter > 1; shifter >>= 1)
        {
            this.globalColorTableSize++;
        }

        // Widen the resolution if the transparent index does not fit
        this.colorResolution = (transparent < (1 << (globalColorTableSize + 1))) ? globalColorTableSize : globalColorTableSize + 1;
    }

    /**
     * Write image to output stream.
     * 
     * @param stream The destination out stream
     * @exception IOException
     */
    public void writeGif(OutputStream stream) throws IOException
    {
        // Sections follow the GIF89a order. The stream passed in is closed at the end.
        DataOutputStream out = new DataOutputStream(stream);
        out.write(HEADER);
        writeScreenData(out);
        writeGraphicControlExtension(out);
        writeImage(out, this.image);
        out.writeByte(GIF_TRAILER);
        out.close();
    }

    /**
     * Write image to a Byte Array
     * 
     * @return byte []
     */
    public byte [] getBytes()
    {
        byte [] result = null;
        try
        {
            // Write to a byte array
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            this.writeGif(byteOut);
            byteOut.flush();
    
            result = byteOut.toByteArray();
        }
        
        // Should not happen, but if it does the result will bear this out
        catch (java.io.IOException ioE)
        {
            result = null;
        }

        return result;        
    }
    
    // --------------------- <private methods> --------------------------

    private final void writeGifShort(DataOutputStream out, int data) throws IOException
    {
        // GIF stores 16-bit values low byte first. Values above 65535 are truncated.
        buffer[0] = (byte) data;
        buffer[1] = (byte) (data >> 8);
        out.write(buffer, 0, 2);
    }

    private void writeRGB(DataOutputStream out, int rgb) throws IOException
    {
        // Takes 0xRRGGBB. The top byte is ignored.
        buffer[0] = (byte) (rgb >> 16);
        buffer[1] = (byte) (rgb >> 8);
        buffer[2] = (byte) rgb;
        out.write(buffer, 0, 3);
    }

    private void writeScreenData(DataOutputStream out) throws IOException
    {
        writeGifShort(out, this.width);
        writeGifShort(out, this.height);
        // Packed byte: table flag, resolution in bits 4 to 6, and the size field in the low three
        // bits. The sorted flag is never set.
        out.writeByte((byte) (GLOBAL_COLOR_TABLE_BIT
            | (this.colorResolution << COLOR_RESOLUTION_OFFSET) | this.globalColorTableSize));
        out.writeByte(0); // no background
        out.writeByte(0); // ignored
        int nCol = this.globalColorTable.length;
        int totalCol = 1 << (this.globalColorTableSize + 1);
        int i;
        for (i = 0; i < nCol; i++)
        {
            writeRGB(out, this.globalColorTable[i]);
        }
        buffer[0] = buffer[1] = buffer[2] = 0;
        // Pads with black up to the 2^(size+1) entries that the size field declares.
        while (i++ < totalCol)
        {
            out.write(buffer, 0, 3);
        }
    }

    private void writeGraphicControlExtension(DataOutputStream out)
        throws IOException
    {
        out.writeByte(EXTENSION_CODE);
        out.writeByte(GRAPHIC_CONTROL_LABEL);
        out.writeByte(GRAPHIC_CONTROL_BLOCK_SIZE);
        // Only the transparency flag is set, and the delay is zero.
        out.writeByte(GRAPHIC_CONTROL_TRANSPARENCY);
        writeGifShort(out, 0);
        out.writeByte((byte) this.transparentPixel);
        out.writeByte(TERMINATION_BLOCK_VALUE);
    }

    private void writeImage(DataOutputStream out, byte[] image)
        throws IOException
    {
        out.writeByte(IMAGE_SEPARATOR);
        writeGifShort(out, 0); // block-offsets
        writeGifShort(out, 0);
        writeGifShort(out, this.width);
        writeGifShort(out, this.height);
        out.writeByte(0); // no palette

        // GIF requires a minimum code size of at least 2, even for two-color images.
        int codeSize = (this.colorResolution == 0) ? 2 : this.colorResolution + 1;
        int initCodeSize = 1 << codeSize;
        // Every pixel goes out as a literal code. The clear code is resent before the decoder's
        // table would need a wider code, so codes stay codeSize + 1 bits. With 16 colors the clear
        // code is 16 and the count is 13.
        int countDown = (initCodeSize << 1) - (initCodeSize + 3);
        int compressedLen = image.length;
        // codingState holds the next byte index in buffer (starting after the length byte) and the
        // number of bits already used in that byte.
        int[] codingState = new int[] { 1, 0 };

        // Minimum code size is written before widening to the first code width
        out.writeByte((byte) codeSize++);
        writeImageData(out, initCodeSize, codeSize, codingState);
        for (int i = 0; i < compressedLen; i++)
        {
            if (--countDown == 0)
            {
                writeImageData(out, initCodeSize, codeSize, codingState);
                countDown = (initCodeSize << 1) - (initCodeSize + 3);
            }
            writeImageData(out, image[i] & 0xff, codeSize, codingState);
        }
        // The end-of-information code is the clear code + 1.
        writeImageData(out, initCodeSize + 1, codeSize, codingState);
        // A byte with no bits used yet is left out of the final sub-block.
        int len = (codingState[1] == 0) ? codingState[0] - 1 : codingState[0];
        buffer[0] = (byte) len;
        // Writes the length byte plus len data bytes. An empty sub-block is left out, since a zero
        // length byte is the block end.
        if (len > 0)
        {
            out.write(buffer, 0, len + 1);
        }
        out.writeByte(TERMINATION_BLOCK_VALUE);
    }

    private void writeImageData(DataOutputStream out, int code, int codeSize, int[] codingState) throws IOException
    {
        int bufferIndex = codingState[0];
        int remainingBits = codingState[1];
        // A partly filled byte keeps its earlier low bits, since codes are packed low bit first.
        int right = (remainingBits == 0) ? 0 : buffer[bufferIndex] & 0xff;
        do
        {
            int fillBits = 8 - remainingBits;
            int leftover = codeSize - fillBits;
            if (leftover >= 0)
            {
                buffer[bufferIndex++] = (byte) (right | code
                    << remainingBits);
                code >>= fillBits;
                remainingBits = 0;
                right = 0;
                codeSize = leftover;
                // A full sub-block is flushed with length 255, and filling restarts after the
                // length byte.
                if (bufferIndex >= 256)
                {
                    buffer[0] = (byte) - 1;
                    out.write(buffer);
                    bufferIndex = 1;
                }
            } else
            {
                // this buffer is last one
                buffer[bufferIndex] = (byte) (right | code
                    << remainingBits);
                remainingBits += codeSize;
                codeSize = 0;
            }
        }
        while (codeSize > 0);
        codingState[0] = bufferIndex;
        codingState[1] = remainingBits;
    }

}
