package com.dratatec.ownengine.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Keep;

import com.dratatec.ownengine.OwnActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads images and files from the app's assets; a single instance is replaced on each Initialize
 * call.
 */
@Keep
public class AssetsLoader {

	/**
	 * Null until Initialize; getInstance returns it unchecked.
	 */
	private static AssetsLoader Instance;
	private OwnActivity activity;

	public static void Initialize(OwnActivity activity) {
		Instance = new AssetsLoader(activity);
	}

	public static AssetsLoader getInstance() {
		return Instance;
	}

	private AssetsLoader(OwnActivity activity) {
		this.activity = activity;
	}

	public Bitmap loadImageBmp(String name) {
		try {
			// A missing asset throws IOException and gives null; bytes BitmapFactory cannot decode
			// also give null.
			InputStream in = activity.getAssets().open(name);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * One row of ARGB values per pixel line, top row first.
	 */
	public int[][] convertBmp(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		int width = bitmap.getWidth();
		// Indexed rows[y][x]; a 4 wide, 3 high bitmap gives 3 rows of 4.
		int[][] rows = new int[bitmap.getHeight()][width];
		for (int y = 0; y < rows.length; y++)
			bitmap.getPixels(rows[y], 0, width, 0, y, width, 1);
		return rows;
	}

	/**
	 * The file of that name in the app's files folder, copied there from the assets the first
	 * time; a name the assets do not hold still gives the path.
	 */
	public String getFullPathForDoc(String name) {
		File file = new File(activity.getFilesDir(), name);
		// An existing file is never copied again, so a changed asset does not replace an earlier
		// copy.
		if (!file.exists()) {
			try {
				InputStream in = activity.getAssets().open(name);
				// Makes the subfolders a name such as a/b.txt needs.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int read;
				// read gives -1 at the end of the stream, which stops the copy.
				while ((read = in.read(buffer)) > 0)
					out.write(buffer, 0, read);
				out.close();
				in.close();
			} catch (IOException e) {
				// The path is still returned; the file may then be absent or only partly written.
				e.printStackTrace();
			}
		}
		return file.getAbsolutePath();
	}
}
