/*
 * Shows the image files returned by SDcardImageService.getImagesFromSD in a gallery strip, and
 * shows the selected one enlarged with its dimensions, size in KB and modification time. Selecting
 * a gallery item decodes that file into currentBmp, records its index in currentPic, resets
 * imageScale to 1.5 and calls ScaleImage. The zoom buttons multiply imageScale and rescale the
 * same currentBmp. Delete asks for confirmation, then removes the file at currentPic from disk and
 * from pathImgs. The adapter reads pathImgs directly, so every change to that list is followed by
 * notifyDataSetChanged.
 */
package com.LordaRa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 查看保存的图片列表类
 */
public class SavedPhotos extends Activity {
	private Button BackButton;
	private ZoomControls btnZoom;
	private Gallery gallery;
	List<Bitmap> imageList = new ArrayList<Bitmap>();
	List<File> imageFile = new ArrayList<File>();
	private ImageView imageView;
	private TextView TextFileName, TextFileSize, TextLastModify;
	private Bitmap currentBmp;
	private Button btnDelete;
	/**
	 * Index into pathImgs of the last selected item; OnDeleteImage deletes the file at this index.
	 */
	int currentPic = 0;
	private MyHandler handler;
	private ImageAdapter adapter;
	private List<String> pathImgs = new ArrayList<String>();
	private final String TAG = "SavePhotos";
	/**
	 * Scale applied to currentBmp. Each new selection resets it to 1.5, zoom in multiplies it by
	 * 1.5 and zoom out multiplies it by FACTOR.
	 */
	private float imageScale = 1.5f;
	/**
	 * Zoom-out multiplier, also used as the lower limit below which zoom-out is disabled.
	 */
	private final float FACTOR = 0.5f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.savedphotos);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Must be filled before the adapter is created, because getCount and getView read this
		// list.
		pathImgs = SDcardImageService.getImagesFromSD();
			TextLastModify = (TextView) findViewById(R.id.TextLastModify);
			TextFileSize = (TextView) findViewById(R.id.TextFileSize);
			TextFileName = (TextView) findViewById(R.id.TextFileName);
			BackButton = (Button) findViewById(R.id.Photo_back);
			BackButton.setOnClickListener(backListener);
			btnZoom = (ZoomControls) findViewById(R.id.zcScale);
			// OnZoom(false) zooms in and OnZoom(true) zooms out.
			btnZoom.setOnZoomInClickListener(new OnZoom(false));
			btnZoom.setOnZoomOutClickListener(new OnZoom(true));
			gallery = (Gallery) findViewById(R.id.picturesTaken);
			adapter = new ImageAdapter(this);
			gallery.setAdapter(adapter);
			imageView = (ImageView) findViewById(R.id.ImageView01);
			
			if (pathImgs.size() == 0) {
				btnZoom.setVisibility(View.INVISIBLE);
			}
			btnDelete = (Button) findViewById(R.id.btnDelete);
			btnDelete.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					DeleteImage();
				}

			});
			gallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0,
										View arg1, int position, long arg3) {
						try {
								Bitmap bmp = BitmapFactory
										.decodeFile(pathImgs.get(position));
								if (bmp != null) {
									int picwidht = bmp.getWidth();
									int picheight = bmp.getHeight();
									File file = new File(pathImgs
											.get(position));
									Date LastModifyTime = new Date(file
											.lastModified());
									SimpleDateFormat formatter 
									= new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
									String dateString = formatter
											.format(LastModifyTime);
									long length = file.length();
									// Bytes to kilobytes; for example 204800 bytes is shown as
									// "200.00KB" after the "0.00" pattern.
									double flength = (float) length / 1024;
									DecimalFormat df = (DecimalFormat) NumberFormat
											.getInstance();
									df.applyPattern("0.00");
									TextFileSize.setText("  " + picwidht
											+ "x" + picheight + "    "
											+ df.format(flength) + "KB");
									TextFileName
											.setText("  " + file.getName());
									TextLastModify.setText("  " + dateString);
									currentBmp = bmp;
									Drawable d = new BitmapDrawable(bmp);
									imageView.setBackgroundDrawable(d);
									btnZoom.setIsZoomInEnabled(true);
									btnZoom.setIsZoomOutEnabled(true);
									imageScale = 1.5f;
									ScaleImage(imageScale);
									System.out
											.println("当前图片：" + position + "  "
													+ pathImgs.get(position));
								}
								// Set even when decoding returned null, so Delete still targets
								// the selected position.
								currentPic = position;
							} catch (Exception e) {
								// An IndexOutOfBoundsException from pathImgs.get ends up here and
								// only the list size and position are logged.
								Log
										.i(TAG, "pathImgs。size-->"
												+ pathImgs.size()
												+ "position-->" + position);
							}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			handler = new MyHandler();
			// About 200 ms after creation the handler receives one message and applies imageScale
			// again. The handler was created on the UI thread, so the rescale runs there.
			if (pathImgs.size() != 0) {
				new Thread() {
					public void run() {
						super.run();
						try {
							Thread.sleep(200);
							handler.sendEmptyMessage(0);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
		}
	}

	/**
	 * 图片缩放或拉伸
	 * 
	 * @param {float} 缩放或者拉伸值,值小于1，缩小，大于1,拉伸
	 */
	public void ScaleImage(float howmuch) {
			// If no image has been selected yet, currentBmp is null; the resulting exception is
			// caught and printed below.
			try {
			Matrix m = new Matrix();
				int w = currentBmp.getWidth();
				int h = currentBmp.getHeight();
			// Scales by the same factor on both axes around the bitmap centre, so a 400x300 image
			// at 1.5 becomes 600x450.
			m.setScale(howmuch, howmuch, w / 2, h / 2);
			Bitmap result;
				System.out.println("w:" + w + " h:" + h);
				// Large images refuse factors above 2. An 800x600 image at 2.25 keeps its previous
				// display, while a 400x300 image at 2.25 is scaled. Any factor above 4 only prints
				// a message.
				if (w > 700 && h > 500 && howmuch > 2.0f) {
				return;
			} else if (howmuch > 4.0f) {
					System.out.println("变态的缩放容易导致内存不足出错，缩放:"
										+ howmuch);
			} else {
					result = Bitmap.createBitmap(currentBmp, 0, 0, currentBmp
							.getWidth(), currentBmp.getHeight(), m,
							true);
					imageView.setBackgroundDrawable(new BitmapDrawable(result));
					System.out.println("缩放:" + howmuch);
			}
		} catch (Exception e) {
			e.printStackTrace();
				System.out.println("拉伸图片出错:" + e.getMessage());
			}
	}

	/**
	 * 删除当前显示的图片
	 */
	public void DeleteImage() {
		// With nothing to delete a toast is shown. Otherwise the confirmation dialog's positive
		// button runs OnDeleteImage and its negative button only dismisses it.
		if (pathImgs.size() == 0) {
			Toast toast = Toast.makeText(this, R.string.no_image,
					Toast.LENGTH_SHORT);
			toast.show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setPositiveButton(getString(R.string.Okao),
					new OnDeleteImage());
			builder.setNegativeButton(getString(R.string.Cancel), null);
			builder.setMessage(R.string.delete_tip);
			builder.setTitle(R.string.Delete);
			builder.create().show();
			System.out.println("显示对话框");
		}
	}

	/**
	 * 缩放控制类
	 */
	class OnZoom implements View.OnClickListener {
		public boolean isZoomOut;

		public OnZoom(boolean out) {
			this.isZoomOut = out;
		}

		@Override
		public void onClick(View v) {
			// Zoom out from 1.5 gives 0.75, then 0.375, which is at or below FACTOR and disables
			// zoom-out. Zoom in gives 2.25, then 3.375, which disables zoom-in.
			if (this.isZoomOut) {
				imageScale *= FACTOR;
				ScaleImage(imageScale);
				if (imageScale <= FACTOR) {
					btnZoom.setIsZoomOutEnabled(false);
				}
			} else {
				imageScale *= 1.5f;
				ScaleImage(imageScale);
				if (imageScale >= 3) {
					btnZoom.setIsZoomInEnabled(false);
				}
			}
			// Re-enables both buttons once the scale is back inside 0.5..3. For example, zooming
			// in from 0.375 gives 0.5625, and zoom-out is available again.
			if (imageScale >= FACTOR && imageScale <= 3) {
				btnZoom.setIsZoomOutEnabled(true);
				btnZoom.setIsZoomInEnabled(true);
			}
		}
	}

	View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Runs ScaleImage after the default dispatch for every message, whatever its content.
	 */
	class MyHandler extends Handler {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			ScaleImage(imageScale);
		}
	}

	/**
	 * Backs the gallery with pathImgs. Each getView call creates a new ImageView and decodes the
	 * whole file into a 120x120 thumbnail stretched with FIT_XY.
	 */
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;

		private Context mContext;

		public ImageAdapter(Context c) {
			try {
			mContext = c;
			// Takes the first attribute of the Gallery1 styleable as the item background resource;
			// it is 0 if that attribute is unset.
			TypedArray attr = obtainStyledAttributes(R.styleable.Gallery1);
			mGalleryItemBackground = attr.getResourceId(0, 0);
			attr.recycle();
		} catch(Exception e) {
			e.printStackTrace();
			}
		}

		public int getCount() {
			return pathImgs.size();
		}

		public Object getItem(int position) {
			return pathImgs.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
			try {
				i.setImageBitmap(BitmapFactory
						.decodeFile((String) getItem(position)));
				i.setScaleType(ImageView.ScaleType.FIT_XY);
				i.setLayoutParams(new Gallery.LayoutParams(120, 120));
				i.setBackgroundResource(mGalleryItemBackground);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return i;
		}
	}

	/**
	 * Deletes the file and the list entry at currentPic, shows the first remaining image at scale
	 * 1.5 and refreshes the adapter. If the list becomes empty, it hides the image and zoom
	 * controls and clears the detail text.
	 */
	public class OnDeleteImage implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == AlertDialog.BUTTON_POSITIVE) {
				// currentPic must be a valid index into pathImgs; it comes from the last selection
				// callback.
				File file = new File(pathImgs.get(currentPic));
				file.delete();
				pathImgs.remove(currentPic);
				if (pathImgs.size() != 0) {
					Bitmap bmp = BitmapFactory.decodeFile(pathImgs
							.get(0));
					Drawable d = new BitmapDrawable(bmp);
					imageView.setBackgroundDrawable(d);
					currentBmp = bmp;
					imageScale = 1.5f;
					ScaleImage(imageScale);
				} else {
					imageView.setVisibility(View.INVISIBLE);
				}
				adapter.notifyDataSetChanged();
				System.out.println("图片" + currentPic + "被删除");
				if (pathImgs.size() != 0) {
					// Selects the picture now shown, so its details and the next Delete refer to it.
					gallery.setSelection(0);
					// Calls the selection listener directly, so currentPic and the details are
					// updated at once rather than waiting for the gallery to report the change.
					gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 0, 0);
				}
				if (pathImgs.size() == 0) {
					btnZoom.setVisibility(View.INVISIBLE);
					TextLastModify.setText("");
					TextFileName.setText("");
					TextFileSize.setText("");
				}
			}
		}
	}

	/**
	 * The gallery is hidden in landscape and shown again in any other orientation.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			gallery.setVisibility(View.GONE);
		} else {
			gallery.setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}
}
