/*
 * Lists the .png, .jpg and .bmp files in the snapshot folder as paths, sorted by file.
 */
package com.LordaRa;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The snapshot pictures in StreamData.ALBUM_PATH.
 */
public class SDcardImageService {
	public static List<String> getImagesFromSD() {
		List<String> paths = new ArrayList<String>();
		File[] files = new File(StreamData.ALBUM_PATH).listFiles();
		// listFiles returns null when the folder is missing or unreadable, giving an empty list.
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				// Lowercased so extensions match in any case, e.g. SHOT.JPG is kept.
				String name = f.getName().toLowerCase();
				if (f.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".bmp")))
					paths.add(f.getPath());
			}
		}
		return paths;
	}
}
