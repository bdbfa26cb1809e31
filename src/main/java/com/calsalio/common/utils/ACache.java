/*
 * Persists Serializable objects with Java serialization, one file per key, under the app cache
 * directory. Each get builds a new instance and creates the directory if needed; there is no
 * in-memory layer. Errors on write or read are printed and swallowed, so a put may fail without
 * notice and a failed read returns null.
 */
package com.calsalio.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存：每个键一个文件，存 Serializable 对象，重启后仍在
 */
public class ACache {
	private final File mDir;

	private ACache(File dir) {
		mDir = dir;
		// The return value is ignored because an existing directory is fine.
		mDir.mkdirs();
	}

	public static ACache get(Context ctx) {
		// The folder sits under the cache dir, which the system may clear when space runs low, so
		// stored entries can disappear.
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	public void put(String key, Serializable value) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
			out.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object getAsObject(String key) {
		File f = file(key);
		// A missing key returns null without logging anything.
		if (!f.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			// The caller casts the result, so an object of another class under the key fails there
			// with ClassCastException.
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean remove(String key) {
		return file(key).delete();
	}

	private File file(String key) {
		// The file name is the key's hashCode in decimal; for example, "ab" becomes "3105", so two
		// keys with equal hashes share one file.
		return new File(mDir, String.valueOf(key.hashCode()));
	}
}
