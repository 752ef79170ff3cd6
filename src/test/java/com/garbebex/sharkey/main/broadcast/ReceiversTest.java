/*
 * Checks that AlarmBroadcastReceiver, EventTimeUpBroadcastReceiver and SysBroadcastReceiver, each
 * registered with the filter it supplies, turn broadcasts into EventBus events. The test object
 * subscribes itself to the default bus in setUp, and its onEvent methods append whatever arrives
 * to posted. send clears that list, broadcasts and idles the main looper, so after each send,
 * posted holds just the events of that one broadcast, in posting order.
 */
package com.garbebex.sharkey.main.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.garbebex.sharkey.eventbus.ble.BleCloseEvent;
import com.garbebex.sharkey.eventbus.ble.BleOpenEvent;
import com.garbebex.sharkey.eventbus.event.EventTimeIsUpEvent;
import com.garbebex.sharkey.eventbus.other.AlarmTimerBack;
import com.garbebex.sharkey.eventbus.syncData.SyncPedoDataEvent;
import com.garbebex.sharkey.eventbus.system.NetworkChangedEvent;
import com.garbebex.sharkey.eventbus.system.TimeChangedEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/**
 * The receivers that SharkService registers with their own filters turn system and timer
 * broadcasts into the app's events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReceiversTest {
    /**
     * A CopyOnWriteArrayList allows adds and reads from different threads without extra locking.
     */
    private final List<Object> posted = new CopyOnWriteArrayList<>();
    private Context app;

    /**
     * EventBus finds these public onEvent methods by name and parameter type when the object
     * registers; each one only records the event.
     */
    public void onEvent(AlarmTimerBack e) {
        posted.add(e);
    }

    public void onEvent(EventTimeIsUpEvent e) {
        posted.add(e);
    }

    public void onEvent(BleCloseEvent e) {
        posted.add(e);
    }

    public void onEvent(BleOpenEvent e) {
        posted.add(e);
    }

    public void onEvent(TimeChangedEvent e) {
        posted.add(e);
    }

    public void onEvent(NetworkChangedEvent e) {
        posted.add(e);
    }

    public void onEvent(SyncPedoDataEvent e) {
        posted.add(e);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registration happens before any receiver exists, so no event posted during a test is
        // missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is a static singleton, so without unregistering, this instance would
        // keep receiving events after the test.
        EventBus.getDefault().unregister(this);
    }

    private void send(Intent intent) {
        posted.clear();
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast to the registered receivers before send
        // returns, so the assertions see its events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timersBecomeAlarmAndEventReminderEvents() {
        AlarmBroadcastReceiver alarm = new AlarmBroadcastReceiver();
        EventTimeUpBroadcastReceiver eventTimeUp = new EventTimeUpBroadcastReceiver();
        // Each receiver brings its own IntentFilter, so a broadcast reaches one only if its action
        // is in that filter.
        app.registerReceiver(alarm, alarm.getIntentFilter());
        app.registerReceiver(eventTimeUp, eventTimeUp.getIntentFilter());

        // The index on the posted AlarmTimerBack matches the action's trailing digit:
        // ALARMRTCINTENT3 gives 3, and ALARMRTCINTENT1 gives 1.
        send(new Intent("ALARMRTCINTENT3"));
        assertEquals(1, posted.size());
        assertEquals(3, ((AlarmTimerBack) posted.get(0)).getIndex());

        send(new Intent("ALARMRTCINTENT1"));
        assertEquals(1, ((AlarmTimerBack) posted.get(0)).getIndex());

        send(new Intent("ACTION_EVENT_REMINDE_TIME_IS_UP"));
        assertEquals(1, posted.size());
        assertTrue(posted.get(0) instanceof EventTimeIsUpEvent);
    }

    @Test
    public void systemBroadcastsBecomeBluetoothTimeAndNetworkEvents() {
        SysBroadcastReceiver sys = new SysBroadcastReceiver();
        app.registerReceiver(sys, sys.getIntentFilter());

        // Bluetooth turning off is carried in the EXTRA_STATE extra of ACTION_STATE_CHANGED and
        // yields exactly one BleCloseEvent.
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals(1, posted.size());
        assertTrue(posted.get(0) instanceof BleCloseEvent);

        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON));
        assertTrue("a state between on and off posts nothing", posted.isEmpty());

        // A time zone change is enough on its own to post TimeChangedEvent.
        send(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        assertTrue(posted.get(0) instanceof TimeChangedEvent);

        // One connectivity broadcast posts two events in a fixed order: NetworkChangedEvent first,
        // then SyncPedoDataEvent.
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(posted.get(0) instanceof NetworkChangedEvent);
        assertTrue(posted.get(1) instanceof SyncPedoDataEvent);
    }
}
