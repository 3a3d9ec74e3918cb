/*
 * Shows either a message list or the message settings inside one frame, switched by two buttons.
 * Each button replaces the frame's content with one of two fragment instances that are created
 * together with the activity. The message list is shown first, and the back item on the navigation
 * bar closes the screen.
 */
package com.valdenor.financing.activity.myinfo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.valdenor.financing.R;
import com.valdenor.financing.activity.base.BaseNavActivity;
import com.valdenor.financing.fragment.MessageManagerFragment;
import com.valdenor.financing.fragment.MyMessageFragment;
import com.valdenor.financing.widget.NavItems;
import com.valdenor.financing.widget.NavigationBar;

/**
 * 消息管理activity
 */

public class MessageManagerActivity extends BaseNavActivity implements View.OnClickListener {

    private NavigationBar nb;
    private Button myMessageBtn;
    private Button messageSettingBtn;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Each fragment is created once per activity, so switching back and forth reuses the same
     * fragment objects instead of building new ones.
     */
    private MyMessageFragment myMessageFragment = new MyMessageFragment();
    private MessageManagerFragment messageManagerFragment = new MessageManagerFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagemanager);
        initView();
        initData();
    }

    private void initView() {
        myMessageBtn = (Button) findViewById(R.id.radiobtn_mymessage);
        messageSettingBtn = (Button) findViewById(R.id.radiobtn_message_setting);
    }

    private void initData() {
        // The first fragment is committed before the tab listeners are attached, so the frame
        // already has content before any tap can be handled.
        nb = getNavigationBar();
        nb.setTitle(getString(R.string.title_message_setting));
        nb.addFromLeft(NavItems.back);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // None of the transactions here is added to the back stack, so the system back key leaves
        // the screen instead of stepping back through earlier tabs.
        fragmentTransaction.replace(R.id.fram_messageManager, myMessageFragment);
        fragmentTransaction.commit();
        myMessageBtn.setOnClickListener(this);
        messageSettingBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radiobtn_mymessage:
                FragmentTransaction fragmentTransaction1 = fragmentManager.beginTransaction();
                // Tapping the tab that is already shown still replaces the fragment with the same
                // instance.
                fragmentTransaction1.replace(R.id.fram_messageManager, myMessageFragment);
                fragmentTransaction1.commit();
                break;
            case R.id.radiobtn_message_setting:
                FragmentTransaction fragmentTransaction3 = fragmentManager.beginTransaction();
                fragmentTransaction3.replace(R.id.fram_messageManager, messageManagerFragment);
                fragmentTransaction3.commit();
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(View v, NavigationBar.NavItem item, NavigationBar nav) {
        if (NavItems.back.getId() == item.getId()) {
            finish();
        }
    }
}
