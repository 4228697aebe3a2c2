package com.ixvolio.app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.ixvolio.app.AppException;
import com.ixvolio.app.cfg.ApiConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture URLs on the image host, and scaling of the photos taken on the device.
 */
public class ImageUtils {

	/** A relative picture path becomes a URL on the image host; a full URL stays as it is. */
	public static String getImageHttpUrl(String url) {
		// Null, empty, and any value starting with "http" (https included) are returned unchanged.
		if (url == null || url.length() == 0 || url.startsWith("http")) {
			return url;
		}
		return ApiConst.PIC_BASE_URL + url;
	}

	/** URL for a small view of a picture; the image host keeps one size, so it is the same one. */
	public static String getMinImageHttpUrl(String url) {
		return getImageHttpUrl(url);
	}

	/** Decodes the file at path at a reduced size not much larger than width x height. */
	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// This pass reads only the size; an unreadable file leaves outWidth at -1, so sample stays
		// 1 and the second decode returns null.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample while half the current size still covers the target. 4000x3000 to
		// 800x600 gives 4 (1000x750), since 8 would give 500x375.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** A width x height thumbnail of the picture file at path, or null if it can't be read. */
	public static Bitmap genThumbnail(String path, int width, int height) {
		Bitmap bitmap = decode(path, width, height);
		if (bitmap == null) {
			return null;
		}
		// Centre-crops to exactly width x height and recycles the decoded bitmap.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * Shrinks the picture file at path to fit in maxWidth x maxHeight, keeping its proportions,
	 * and writes it back to the same file as JPEG.
	 */
	public static void saveAsThumbnail(String path, int maxWidth, int maxHeight)
			throws AppException, IOException {
		Bitmap bitmap = decode(path, maxWidth, maxHeight);
		if (bitmap == null) {
			throw new AppException("图片无法读取: " + path, null);
		}
		// Capped at 1 so a small picture is never enlarged. 1000x750 into 800x800 gives 0.8, which
		// is 800x600.
		double scale = Math.min(1.0, Math.min((double) maxWidth / bitmap.getWidth(),
				(double) maxHeight / bitmap.getHeight()));
		if (scale < 1.0) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
					Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		// The file was fully decoded before this point, so it can be overwritten; an unscaled
		// picture is still re-encoded at quality 80.
		write(path, bitmap, 80);
		bitmap.recycle();
	}

	/** Writes bitmap to the file at path as JPEG of the given quality. */
	public static void saveImage(Context context, String path, Bitmap bitmap, int quality)
			throws IOException {
		write(path, bitmap, quality);
	}

	private static void write(String path, Bitmap bitmap, int quality) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// Opening truncates the file, so a failed compress leaves it empty or partial.
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
		}
	}
}
