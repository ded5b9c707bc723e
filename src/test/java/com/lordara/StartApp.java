package com.lordara;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lordara.manager.ProgramStore;
import com.lordara.program.ProgramSlot;
import com.lordara.program.ProgramType;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the lighting app as Android's launcher does and saves the screen to
 * target/program-list.png. Run with: mvn test -Dtest=StartApp
 * The controller stand-in runs on loopback and the phone is on its Wi-Fi network; the phone holds
 * three saved programs, and the controller is running the first of them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.connect();
        for (ProgramType type : new ProgramType[] {ProgramType.PROGRAM_SOLID_COLOR, ProgramType.PROGRAM_COLOR_CYCLE, ProgramType.PROGRAM_CHASE}) {
            ProgramSlot slot = ProgramStore.getInstance().createProgram(type, type.label);
            slot.program.setChannels(1);
            ProgramStore.getInstance().saveProgram(slot);
        }
        byte[] packet = ((ProgramSlot) ProgramStore.getInstance().programs.get(0)).data.toArray();
        byte[] track = new byte[packet.length + 1];
        track[0] = 1;
        System.arraycopy(packet, 0, track, 1, packet.length);
        TestSupport.controller.tracks[0] = track;

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        TestSupport.runUntil(() -> false, 5000);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/program-list.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TestSupport.reset();
    }
}
