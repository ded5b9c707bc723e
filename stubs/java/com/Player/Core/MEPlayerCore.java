// Stand-in for the vendor's video player MEPlayerCore (a DVR client with its own decoder, not
// rebuilt). It decodes nothing: its state follows a TCP connect to the address and port given to
// InitParam (4 connecting, 1 playing once the device answers, 3 connect failed, 2 stopped), it
// shows a plain frame with the channel in the ImageView, SetSnapPicture saves that frame as a PNG in
// <external storage>/snapshot/ (the folder StreamData.ALBUM_PATH names), and SetPtzEx sends the
// command to the device as a text line "PTZ <cmd> <param>".
package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MEPlayerCore {
	private final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "MEPlayerCore");
		t.setDaemon(true);
		return t;
	});
	private String address = "";
	private int port;
	private volatile int state = 0;
	private volatile int session = 0;
	private volatile Socket socket;
	private Bitmap frame;

	public MEPlayerCore(Context context, int streamParserType) {
	}

	public void InitParam(String address, int port, String user, String password, int mediaStreamType) {
		this.address = address;
		this.port = port;
	}

	public void SetCompanyIdentity(String id) {
	}

	public void Player_Start(final int channel, final ImageView view) {
		final int thisSession = ++session;
		close();
		state = 4;
		final String host = address;
		final int p = port;
		io.execute(() -> {
			if (thisSession != session) return;
			Socket s = new Socket();
			try {
				s.connect(new InetSocketAddress(host, p), 3000);
			} catch (IOException e) {
				if (thisSession == session) state = 3;
				return;
			}
			if (thisSession != session) { try { s.close(); } catch (IOException e) { } return; }
			socket = s;
			frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
			frame.eraseColor(Color.DKGRAY);
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(40);
			new Canvas(frame).drawText("CH " + (channel + 1), 20, 130, paint);
			state = 1;
			view.post(() -> view.setImageBitmap(frame));
		});
	}

	public void Player_Stop() {
		session++;
		close();
		state = 2;
	}

	public int GetPlayerState() {
		return state;
	}

	public void SetSnapPicture(boolean snap) {
		if (!snap || state != 1) return;
		File dir = new File(Environment.getExternalStorageDirectory(), "snapshot");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".png"))) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void SetPtzEx(final int cmd, final int param) {
		final Socket s = socket;
		if (s == null) return;
		io.execute(() -> {
			try {
				OutputStream out = s.getOutputStream();
				out.write(("PTZ " + cmd + " " + param + "\n").getBytes());
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
	}

	private void close() {
		Socket s = socket;
		socket = null;
		if (s != null) {
			try { s.close(); } catch (IOException e) { }
		}
	}
}
