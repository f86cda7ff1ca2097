/*
 * Turns an Android Bitmap into an ESC/POS raster image command. getPrintImgCmd sizes the row in
 * bytes, getPrintImg packs the pixels, and convertBMW supplies a 0/1 dot grid, so calls run
 * convertBMW, then getPrintImg, then the header.
 */
package com.jallelin.printerlibrary.common;

import android.graphics.Bitmap;

public class BitmapUtils {
    //将图片转换为黑白点阵，透明或浅色为0，深色为1
    public static int[][]convertBMW(Bitmap imgObj,int printWidth){
        int picWidth = imgObj.getWidth();
        int picHeight = imgObj.getHeight();
        int[] pix = new int[picWidth*picHeight];
        imgObj.getPixels(pix, 0, picWidth, 0, 0, picWidth, picHeight);

        // Columns from picWidth to printWidth stay 0 and print blank; columns past
        // printWidth are left off, so a row is cut at the paper's width.
        int[][] printArray = new int[picHeight][printWidth];
        for(int i = 0; i < picHeight; i++){
            for(int j = 0; j < Math.min(picWidth, printWidth); j++){
                int grey = pix[picWidth * i + j];
                // Only a == 0 matters: that means a fully transparent pixel prints blank. Any
                // other alpha, even faint, is judged by its colour alone.
                int a = ( grey&0xff000000 ) >> 24;
                int red = (( grey & 0x00FF0000 ) >> 16);
                int green = (( grey & 0x0000FF00 ) >> 8);
                int blue = (( grey & 0x000000FF ));

                if(a==0){
                    grey = 0;
                }else{
                    // Weighted luminance with a midpoint threshold: pure red gives 255 * 0.299 ≈
                    // 76, below 128, so it prints as a dot, while white gives 255 and stays blank.
                    grey = (int)(red * 0.299 + green * 0.587 + blue * 0.114);
                    if(grey<128){
                        grey = 1;
                    }else{
                        grey = 0;
                    }
                }
                printArray[i][j] = grey;
            }
        }
        return printArray;
    }
    //获取打印图片数据
    public static byte[] getPrintImg(Bitmap imgObj,int clmWidth) {
        int picHeight = imgObj.getHeight();
        int printWidth = clmWidth * 8;
        int printArray[][] = convertBMW(imgObj,printWidth);
        byte[] printByte = new byte[picHeight * clmWidth];
        for (int i = 0; i < picHeight; i++) {
            // printWidth is a multiple of 8, so j + 7 never passes the row end. For a
            // 10-pixel-wide image, clmWidth is 2 and columns 10–15 are padding zeros.
            for (int j = 0; j < printWidth; j += 8) {
                int value = 0;
                value = value + (printArray[i][j + 7] << 0);
                value = value + (printArray[i][j + 6] << 1);
                value = value + (printArray[i][j + 5] << 2);
                value = value + (printArray[i][j + 4] << 3);
                value = value + (printArray[i][j + 3] << 4);
                value = value + (printArray[i][j + 2] << 5);
                value = value + (printArray[i][j + 1] << 6);
                // The leftmost pixel of each group of eight goes in bit 7, the order the raster
                // command reads.
                value = value + (printArray[i][j + 0] << 7);
                printByte[i * clmWidth + j / 8] = (byte) value;
            }
        }
        return printByte;
    }
    //返回光栅位图打印指令 GS v 0，后接图片数据
    public static byte[] getPrintImgCmd(Bitmap imgObj) {
        int picWidth = imgObj.getWidth();
        int picHeight = imgObj.getHeight();
        // Rounds up so a partial last byte still covers the rightmost pixels: 10 pixels need 2
        // bytes.
        int clmWidth = (picWidth + 7) / 8;
        byte[] data = getPrintImg(imgObj, clmWidth);
        // After GS v 0 and mode 0, width in bytes and height in dots each follow as low byte, then
        // high byte.
        byte[] head = {0x1D, 0x76, 0x30, 0x00, (byte) clmWidth, (byte) (clmWidth >> 8), (byte) picHeight, (byte) (picHeight >> 8)};
        byte[] cmd = new byte[head.length + data.length];
        System.arraycopy(head, 0, cmd, 0, head.length);
        System.arraycopy(data, 0, cmd, head.length, data.length);
        return cmd;
    }
}
