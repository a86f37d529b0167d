/*
 * Keeps one save string in a file in the activity's files folder. save scrambles the text with
 * SDKMethods.xor_encrypt and the key, then overwrites the file; load reads the whole file back and
 * runs SDKMethods.xor_decrypt with the same key.
 */
package com.dratatec.ownengine.io;

import com.dratatec.ownconnectsdk.SDKMethods;
import com.dratatec.ownengine.OwnActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Game save text kept in the app's files folder under its file name, scrambled with the key.
 */
public class OwnSaveData {

	private File file;
	private String key;

	public OwnSaveData(OwnActivity activity, String fileName, String key) {
		this.file = new File(activity.getFilesDir(), fileName);
		this.key = key;
	}

	/**
	 * A file never saved gives "".
	 */
	public String load() {
		if (!file.exists())
			return "";
		try {
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(data);
			in.close();
			// new String(data) here and getBytes in save both use the platform default charset.
			return SDKMethods.xor_decrypt(new String(data), key);
		} catch (IOException e) {
			// A read failure is logged and handled like a missing file, giving empty text.
			e.printStackTrace();
			return "";
		}
	}

	public void save(String input) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(SDKMethods.xor_encrypt(input, key).getBytes());
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
