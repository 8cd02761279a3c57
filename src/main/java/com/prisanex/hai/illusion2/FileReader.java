/*
 * Lets libGDX read an asset through the Android AssetManager, starting mOffset bytes into the
 * file. read opens mFilePath from the context's assets and skips the offset; on an IOException it
 * prints the trace and returns whatever stream was opened, null if opening failed.
 */
package com.prisanex.hai.illusion2;

import android.content.Context;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

public class FileReader extends FileHandle {// 这个类是要实现我们自定义的读取文件类，这个类要继承libgdx的FileHandle类，FileHandle类是对于文件的管理
	private int mOffset;// 偏移量，开头多少字节
	private String mFilePath;
	private Context mContext;

	public FileReader(String filename, Context context, int offset) {// 把上下文类，文件路径，偏移量作为参数，存放到变量里
		super(filename);
		mFilePath = filename;
		mContext = context;
		mOffset = offset;
	}

	public InputStream read() {// 用Java文件输入流读入文件。并且跳到制定位置开始读取。在创建Texture的时刻会自动调用这个函数的。
		InputStream is = null;
		try {
			is = mContext.getAssets().open(mFilePath);
			is.skip(mOffset);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;// 使用更高层java工具类等来处理这个输入流
	}
}
