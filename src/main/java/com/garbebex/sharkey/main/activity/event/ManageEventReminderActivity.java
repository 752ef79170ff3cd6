/*
 * Shows the user's event reminders as a list with a slide-to-delete action on each row, or a "no
 * event" text when the list is empty, plus a switch for reminder pushes. Data and decisions come
 * from ManageEventReminderPresenter, which calls back into the IManageEventReminderView methods
 * here to pick the visible view, fill the list, set the detail text and set the switch. The
 * presenter is created in onCreate and is asked to refresh in every onResume. A
 * RemindEventIdChangeEvent from the event bus also makes it redraw the list.
 */
package com.garbebex.sharkey.main.activity.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.db.bean.Event;
import com.garbebex.sharkey.eventbus.event.IEventRemindEvent;
import com.garbebex.sharkey.eventbus.event.RemindEventIdChangeEvent;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.MyEventAdapter;
import com.garbebex.sharkey.main.custom.view.SwitchView;
import com.garbebex.sharkey.main.custom.view.deleteSlide.DelSlideListView;
import com.garbebex.sharkey.main.custom.view.deleteSlide.OnDeleteListioner;
import com.garbebex.sharkey.main.custom.view.deleteSlide.SlideDeleteListener;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.event.ManageEventReminderPresenter;
import com.garbebex.sharkey.mvp.biz.impl.EventBiz;
import com.garbebex.sharkey.mvp.view.event.IManageEventReminderView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Lists event reminders. It acts as the view for ManageEventReminderPresenter and receives row
 * slide-delete callbacks from the adapter through SlideDeleteListener.
 */
public class ManageEventReminderActivity extends BaseActivity implements OnClickListener,SlideDeleteListener,IManageEventReminderView {


    /**
     * Gets a new adapter and new listeners each time setEventListView runs, so the rows always
     * match the latest list the presenter passed.
     */
    private DelSlideListView listView;
    private TextView noEventText;
    private ManageEventReminderPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_manager_layout);
        // Registration lasts until onDestroy, so a RemindEventIdChangeEvent posted while this screen is in the
        // back stack still reaches it.
        EventBus.getDefault().register(this);
        // Created before onResume and before any switch or click callback can fire, because all of
        // those dereference presenter.
        presenter = new ManageEventReminderPresenter(new EventBiz(),this);

        initViews();
    }

    private void initViews() {
        LinearLayout back = findViewById(R.id.event_manage_back);
        ImageView add = findViewById(R.id.event_manage_add);
        ImageView delete = findViewById(R.id.event_manage_delete);

        back.setOnClickListener(this);
        add.setOnClickListener(this);
        delete.setOnClickListener(this);

        listView = findViewById(R.id.event_manage_listview);
        noEventText = findViewById(R.id.manage_event_no_event);
        // Switching on saves 1 and switching off saves 2, as on EventReminderActivity.
        ((SwitchView) findViewById(R.id.sw_event)).setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                presenter.updateSwitchRemindPush(1);
            }

            @Override
            public void toggleToOff() {
                presenter.updateSwitchRemindPush(2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.event_manage_back:
                finish();
                break;
            case R.id.event_manage_add:
                // -1 goes under the "id" extra in toAddActivity. List positions from the adapter
                // start at 0, so this value matches no row.
                toAddActivity(-1);
                break;
            case R.id.event_manage_delete:
                presenter.onDeleteBtnClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Runs on the first start and on every return to this screen, for example from the add or
        // delete screens, so the list is reloaded each time it becomes visible.
        presenter.resume();
        super.onResume();
    }


    @Override
    public void deleteEvent(int id) {
        presenter.onDeleteSlideClick(id);
    }

    /**
     * EventBus calls this on the main thread because of the method name. Any IEventRemindEvent that
     * is not a RemindEventIdChangeEvent is ignored.
     */
    public void onEventMainThread(IEventRemindEvent event) {
        if (event instanceof RemindEventIdChangeEvent){
            presenter.showListView();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void toDeleteActivity() {
        Intent intent = new Intent(this,DeleteEventReminderActivity.class);
        startActivity(intent);
    }

    @Override
    public void toAddActivity(int position) {
        Intent intent = new Intent(this,AddDetailInformationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id",position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showSingleBtnDialog(int status) {
        DialogUtils.msgDialog(this,status);
    }

    @Override
    public void setHaveEventView() {
        // INVISIBLE rather than GONE keeps the hidden view's layout space, so switching between
        // the two states does not move the rest of the layout.
        listView.setVisibility(View.VISIBLE);
        noEventText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setNoEventView() {
        noEventText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setEventListView(ArrayList<Event> events, int lastIndex) {
        MyEventAdapter adapter = new MyEventAdapter(this, events,lastIndex);

        listView.setNoRemindEventCount(lastIndex);
        listView.setAdapter(adapter);
        // The delete listener is attached after setAdapter on the same adapter instance. A later
        // call to this method builds a fresh adapter and attaches a fresh listener to it.
        adapter.setOnDeleteListioner(new OnDeleteListioner() {
            @Override
            public void onDelete(int position) {
                deleteEvent(position);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the clicked position is sent. The presenter maps it to an event.
                presenter.onEventItemClick(position);
            }
        });
    }

    @Override
    public void setEventDetail(String detail) {
        ((TextView) findViewById(R.id.tv_event_detail)).setText(detail);
    }

    @Override
    public void setEventDetailDefault() {
        ((TextView) findViewById(R.id.tv_event_detail)).setText(R.string.event_no_event);
    }

    @Override
    public void setRemindSwitchButton(boolean isOn) {
        ((SwitchView) findViewById(R.id.sw_event)).setState(isOn);
    }
}
