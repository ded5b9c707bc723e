/*
 * Checks the pieces below the connection layer on Robolectric: the application's database and its
 * tables, EventBus delivery and removal, the Modules upgrade path, the frame a message builds from
 * a device's RF data, and save-then-load round trips for programs, channels and modules.
 * TestSupport.reset runs after each test.
 */
package com.lordara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Function;
import com.lordara.connection.WifiConnectionManager;
import com.lordara.db.DatabaseHelper;
import com.lordara.db.DatabaseHolder;
import com.lordara.manager.ChannelManager;
import com.lordara.manager.ModuleDao;
import com.lordara.manager.ProgramStore;
import com.lordara.message.MessageGetProgramList;
import com.lordara.program.Channel;
import com.lordara.program.Device;
import com.lordara.program.Module;
import com.lordara.program.ProgramSlot;
import com.lordara.program.ProgramType;
import com.lordara.util.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void applicationOpensTheDatabaseWithItsTables() {
        HashSet<String> tables = new HashSet<String>();
        // The application has already opened the database on start; this reads table names from
        // sqlite_master.
        Cursor cursor = DatabaseHolder.instance.database.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[] {"table"});
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        // containsAll, so extra tables do not fail the test.
        assertTrue(tables.containsAll(List.of("Systems", "Channels", "ColorFavorites", "FobPrograms", "Modules", "Programs")));
    }

    @Test
    public void eventReachesRegisteredListenersOnly() {
        final List<Object> heard = new ArrayList<Object>();
        Function listener = new Function() {
            @Override
            public Object apply(Object args) {
                heard.add(((Object[]) args)[0]);
                return null;
            }
        };
        EventBus.getInstance().register("IdleModeChanged", listener);
        // Posted from the main looper's thread, so the listener runs before post returns and no
        // looper pumping is needed.
        EventBus.getInstance().post("IdleModeChanged", new Object[] {"first"});
        EventBus.getInstance().unregister("IdleModeChanged", listener);
        EventBus.getInstance().post("IdleModeChanged", new Object[] {"second"});
        // Only the first post is heard; after unregister the second reaches nobody.
        assertEquals(List.of("first"), heard);
    }

    @Test
    public void modulesOfAnUpgradedDatabaseKeepTheirSystem() {
        // An in-memory database holding the Modules table as it was before the 2 to 3 upgrade.
        SQLiteDatabase database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE Modules(_id INTEGER PRIMARY KEY AUTOINCREMENT, moduleNum INTEGER NOT NULL, moduleType INTEGER NOT NULL, moduleName TEXT NOT NULL,"
                + " colorCorrection BLOB, defaultColors BLOB, deviceChannels BLOB, pwmControl BLOB, fwVer INTEGER, systemID INTEGER NOT NULL)");
        new DatabaseHelper(RuntimeEnvironment.getApplication()).onUpgrade(database, 2, 3);
        // The upgraded database replaces the app's one, so the DAO calls below read and write it.
        DatabaseHolder.instance.database = database;
        Device system = new Device(7L, "Home", TestSupport.KEY, null, (byte) 16, null);
        // Set before the DAO calls, as storesKeepWhatTheySave also does.
        WifiConnectionManager.getInstance().connectedSystem = system;
        Module module = new Module((byte) 2, (byte) 3, system.id);
        module.serial = 513;
        ModuleDao.saveModule(module);
        Module loaded = (Module) ModuleDao.loadModules().get(0);
        assertEquals(513, loaded.serial);
        // A module saved after the upgrade reads back with serial 513 and ignControl 0.
        assertEquals(0, loaded.ignControl);
    }

    @Test
    public void frameCarriesRfBytesReferenceAndChecksum() {
        Device system = new Device(TestSupport.KEY, "Home");
        MessageGetProgramList message = new MessageGetProgramList();
        message.reference = 1;
        byte[] frame = message.buildPayload(system.rfData, (byte) 0xFA).toArray();
        // With reference 1 and the byte 0xFA, the frame for the test key is these ten bytes,
        // ending in the checksum byte.
        assertArrayEquals(new byte[] {(byte) 0xA5, (byte) 0xE4, (byte) 0xC2, 0x50, 0x44, 0, (byte) 0xFA, 0x72, 1, 0x4C}, frame);
        // The same key gives this address and port.
        assertEquals("172.30.126.169", system.ipText);
        assertEquals(46272, system.port);
    }

    @Test
    public void storesKeepWhatTheySave() {
        Device system = TestSupport.addSystem("Home", TestSupport.KEY);
        WifiConnectionManager.getInstance().connectedSystem = system;
        ProgramStore store = ProgramStore.getInstance();
        ProgramSlot slot = store.createProgram(ProgramType.PROGRAM_COLOR_FADE, "Fade");
        store.saveProgram(slot);
        ChannelManager.getInstance().addChannel(new Channel((byte) 3, "Porch", system.id));
        ModuleDao.saveModule(new Module((byte) 2, (byte) 3, system.id));

        // The in-memory list is cleared so loadPrograms must rebuild it from the database.
        store.programs.clear();
        store.loadPrograms(system);
        ProgramSlot loaded = (ProgramSlot) store.programs.get(0);
        assertEquals(slot.name, loaded.name);
        // The stored program is compared by its packet bytes, not by object identity.
        assertArrayEquals(slot.program.toPacket().toArray(), loaded.program.toPacket().toArray());
        Channel channel = (Channel) ChannelManager.loadChannels(system).get(0);
        assertEquals("Porch", channel.name);
        assertEquals(3, channel.channelNum);
        Module module = (Module) ModuleDao.loadModules().get(0);
        assertEquals(2, module.num);
        assertEquals(3, module.type);
    }
}
