/*
 * Stand-in for chinalwb AndroidRichEditor "ARE" (com.chinalwb.are). How a picked image gets into
 * the editor: the app's strategy uploads the file and then inserts it through the given image
 * style.
 */
package com.chinalwb.are.strategies;

import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;

public interface ImageStrategy {
    void uploadAndInsertImage(String filePath, ARE_Style_Image imageStyle);
}
