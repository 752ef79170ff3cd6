package com.garbebex.sharkey.main.activity.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.bus.event.EventMessage;
import com.garbebex.sharkey.bus.event.RefreshEvent;
import com.garbebex.sharkey.db.entity.EventReminder;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.EventListAdapter;
import com.garbebex.sharkey.main.custom.view.deleteSlide.DelSlideListView;
import com.garbebex.sharkey.main.custom.view.deleteSlide.SlideDeleteListener;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.event.EventReminderPresenter;
import com.garbebex.sharkey.mvp.biz.impl.EventReminderBiz;
import com.garbebex.sharkey.mvp.view.event.EventManageView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Lists event reminders. It acts as the view for EventReminderPresenter and receives row
 * slide-delete callbacks from the adapter through SlideDeleteListener.
 */
public class ManageEventReminderActivity extends BaseActivity implements OnClickListener,SlideDeleteListener,EventManageView {


    private DelSlideListView listView;
    private TextView noEventText;
    private EventReminderPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_manager_layout);
        // Registration lasts until onDestroy, so a RefreshEvent posted while this screen is in the
        // back stack still reaches it.
        EventBus.getDefault().register(this);
        presenter = new EventReminderPresenter(new EventReminderBiz(),this);

        initViews();
    }

    private void initViews() {
        LinearLayout back = (LinearLayout) findViewById(R.id.event_manage_back);
        ImageView add = (ImageView) findViewById(R.id.event_manage_add);
        ImageView delete = (ImageView) findViewById(R.id.event_manage_delete);

        back.setOnClickListener(this);
        add.setOnClickListener(this);
        delete.setOnClickListener(this);

        listView = (DelSlideListView) findViewById(R.id.event_manage_listview);
        noEventText = (TextView) findViewById(R.id.manage_event_no_event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.event_manage_back:
                finish();
                break;
            case R.id.event_manage_add:
                // Adding reuses the edit screen, passing -1, which no list row can have as its
                // position.
                editEvent(-1);
                break;
            case R.id.event_manage_delete:
                presenter.onDeleteClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The list is reloaded on every resume, so returning from the add, edit or delete screens
        // shows current data.
        presenter.loadEvents();
        super.onResume();
    }


    @Override
    public void deleteEvent(int id) {
        presenter.deleteEvent(id);
    }

    /**
     * EventBus calls this on the main thread because of the method name. Any EventMessage that is
     * not a RefreshEvent is ignored.
     */
    public void onEventMainThread(EventMessage event) {
        if (event instanceof RefreshEvent){
            presenter.refreshEvents();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void openDeleteEvent() {
        Intent intent = new Intent(this,DeleteEventReminderActivity.class);
        startActivity(intent);
    }

    @Override
    public void editEvent(int position) {
        Intent intent = new Intent(this,AddDetailInformationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id",position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showDialog(int status) {
        DialogUtils.showDialog(this,status);
    }

    @Override
    public void showEventList() {
        listView.setVisibility(View.VISIBLE);
        noEventText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showEmptyView() {
        noEventText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showEvents(ArrayList<EventReminder> events, int lastIndex) {
        // A new adapter is built on each call. The no-remind count is set before the adapter is
        // attached, and the item click listener replaces any earlier one.
        EventListAdapter adapter = new EventListAdapter(this, events,lastIndex);

        listView.setNoRemindEventCount(lastIndex);
        listView.setAdapter(adapter);
        adapter.setOnDeleteListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onItemClick(position);
            }
        });
    }
}
