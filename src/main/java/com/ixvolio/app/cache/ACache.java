package com.ixvolio.app.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Disk cache of serializable objects, one file per key in the app's cache folder. Used to keep
 * the data a screen needs while it works offline.
 */
public class ACache {

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		// get() builds a new instance on each call; mkdirs does nothing when the folder already
		// exists.
		dir.mkdirs();
	}

	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	private File file(String key) {
		try {
			// URL-encoding turns any key into a single file name, such as "a/b" into "a%2Fb", so a
			// key never adds a subfolder.
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this isn't expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/** Stores value under key, replacing what was there. */
	public void put(String key, Serializable value) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file(key)));
			out.writeObject(value);
		} catch (Exception e) {
			// Opening the stream has already emptied the file, so a failed write drops the old
			// value along with the partial one.
			file(key).delete();
		} finally {
			close(out);
		}
	}

	/** The object stored under key, or null when there is none or it can't be read. */
	public Object getAsObject(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(f));
			return in.readObject();
		} catch (Exception e) {
			// Also reached when the stored class no longer matches the one that wrote it.
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}
}
