package com.dallerio.util.upyuntools;

public class ImageRealSize
{
	/**
	 * 宽度
	 */
	public int width;
	
	/**
	 * 高度
	 */
	public int height;
	
	/**
	 * 是否是真实图片
	 * @return
	 */
	public boolean isTrueImage()
	{
		if(width>=1 && height >=1)
			return true;
		return false;
	}
	
	/**
	 * 是否是真实图片
	 * @param square 图片面积下限
	 * @return
	 */
	public boolean isTrueImage(int square)
	{
		// Area must be strictly above square, so 10x10 with a limit of 100 fails.
		if(width>=1 && height >=1 && width*height>square)
			return true;
		return false;
	}
	
	/**
	 * 获得图片面积
	 * @return
	 */
	public int getImageSquare()
	{
		return width*height;
	}
}
