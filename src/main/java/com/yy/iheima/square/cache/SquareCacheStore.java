/*
 * Persists the square picture list as one Java-serialized List in a private app file: saveCache
 * overwrites it whole, addToCache reads it, puts one entry at the front and writes it back, and
 * loadCache returns it or null. Read and write failures are swallowed, so callers see only a null
 * list or an unchanged file.
 */
package com.yy.iheima.square.cache;

import android.content.Context;

import com.yy.sdk.module.exchange.SquarePicInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public final class SquareCacheStore {
	public static final String SQUARE_CACHE_NAME = ".square_cache";

	@SuppressWarnings("rawtypes")
	public static List loadCache(Context context) {
		return readCache(context);
	}

	@SuppressWarnings("rawtypes")
	public static void saveCache(Context context, List entries) {
		// Null or empty lists are not written, so an earlier cache survives an empty result.
		if (entries != null && !entries.isEmpty()) {
			writeCache(context, entries);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void addToCache(Context context, SquarePicInfo entry) {
		if (entry != null) {
			List entries = readCache(context);
			// Nothing is written when there is no readable cache yet, so an insert alone never
			// creates the file.
			if (entries != null) {
				entries.add(0, entry);
				writeCache(context, entries);
			}
		}
	}

	@SuppressWarnings("rawtypes")
	private static List readCache(Context context) {
		File cache = new File(context.getFilesDir(), SQUARE_CACHE_NAME);
		if (!cache.exists()) {
			return null;
		}
		try {
			FileInputStream in = context.openFileInput(SQUARE_CACHE_NAME);
			byte[] buf = new byte[(int) cache.length()];
			try {
				in.read(buf);
			} finally {
				in.close();
			}

			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			ObjectInputStream ois = new ObjectInputStream(bais);
			List entries = (List) ois.readObject();
			ois.close();
			bais.close();
			List list = entries;

			return list;
		} catch (IOException ignore) {
		} catch (ClassNotFoundException e) {
		}

		return null;
	}

	@SuppressWarnings("rawtypes")
	private static void writeCache(Context context, List entries) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// Serialized into memory first, so the file is opened and replaced only after
			// serialization has succeeded.
			oos.writeObject(entries);
			byte[] buf = bos.toByteArray();
			oos.close();
			bos.close();

			FileOutputStream fos = context.openFileOutput(SQUARE_CACHE_NAME,
					Context.MODE_PRIVATE);
			try {
				fos.write(buf);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (IOException ignore) {
		}
	}
}
