/*
 * Lets the user pick contacts grouped under index titles and send them a group SMS. onCreate wires
 * the views and listeners and colors them from the theme, then posts loadContacts, which fills
 * contacts and indexTitles and hands them to the adapter and the side bar. The side bar and the
 * list keep each other in step: tapping an index scrolls the list, and scrolling moves the side
 * bar's selection. A confirm with a selection, cancel, back and an empty contact load each end the
 * screen, and most paths send an event through AccountSdk's listener when one is set.
 */
package org.n.share.sms.ui;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.share.ColorRes;
import app.core.share.IdRes;
import lib.share.core.LayoutRes;
import app.core.share.StringRes2;
import app.core.share.StyleableRes;
import lib.share.core.sms.util.ContactUtils;
import lib.share.core.sms.contact.Contact;
import lib.share.core.sms.contact.ContactAdapter;
import app.main.list.index.initials.InitialsHelper;
import app.ui.divider.DividerDecoration;
import app.account.AccountSdk;
import app.codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmsSelectContactActivity extends Activity {
    public RecyclerView recyclerView;

    /**
     * Index titles in sorted order and the contacts under them; both start empty and are replaced,
     * not filled, by loadContacts, so listeners that fire earlier see empty lists and land in
     * their catch blocks.
     */
    public List<String> indexTitles = new ArrayList<>();
    public List<Contact> contacts = new ArrayList<>();
    public ContactAdapter adapter;
    public TextView confirmView;
    public WaveSideBar sideBar;
    /**
     * String extra from the launching intent, passed as-is to every sendGroupSms call; null when
     * the extra is absent.
     */
    public String from;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.selectContactLayoutId);
        from = getIntent().getStringExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        recyclerView = (RecyclerView) findViewById(IdRes.recyclerViewId);
        confirmView = (TextView) findViewById(IdRes.confirmId);
        sideBar = (WaveSideBar) findViewById(IdRes.sideBarId);
        adapter = new ContactAdapter();
        // The views are looked up before these calls because setupViews and applyThemeColors use
        // recyclerView, confirmView and sideBar directly, and loadContacts later fills the adapter
        // created just above.
        setupViews();
        applyThemeColors();
        loadContacts();

        {
            // Logs an open event only when AccountSdk has a listener; without one nothing is
            // recorded.
            if (AccountSdk.getListener() != null) {
                Bundle b = new Bundle();
                b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                AccountSdk.getListener().logEvent(67240565, b);
            }
        }
    }

    public void loadContacts() {
        // Handler() binds to the calling thread's looper, here the main thread, so the load runs
        // on the UI thread but only after onCreate returns and the views are set up.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                {
                    Map<String, List<Contact>> groups = ContactUtils.loadContacts(SmsSelectContactActivity.this);
                    // With no contacts, this logs an event and an error, then sends the group SMS
                    // with a null number list and closes instead of showing an empty picker.
                    if (groups == null || groups.isEmpty()) {
                        {
                            if (AccountSdk.getListener() != null) {
                                Bundle b = new Bundle();
                                b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        StringDecoder.decode(new byte[]{},
                                        new byte[]{}));
                                b.putString(StringDecoder.decode(new byte[]{},
                                        new byte[]{}),
                                        StringDecoder.decode(new byte[]{},
                                        new byte[]{}));
                                AccountSdk.getListener().logEvent(67244405, b);
                            }
                        }

                        {

                            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }

                        ContactUtils.sendGroupSms(SmsSelectContactActivity.this, from, null);
                        finish();
                        return;
                    }
                    indexTitles = ContactUtils.sortedKeys(groups);
                    // The same contacts list goes to the adapter, and the scroll listener reads it
                    // by adapter position.
                    contacts = ContactUtils.getContactsByKeys(indexTitles, groups);

                    if (adapter != null) {
                        adapter.setContacts(contacts);
                        adapter.notifyDataSetChanged();
                    }

                    if (sideBar != null) {
                        // The side bar gets the titles as an array in the same order, so a side
                        // bar index is an index into indexTitles.
                        sideBar.setIndexItems(indexTitles.toArray(new String[indexTitles.size()]));
                    }
                }

            }
        });
    }

    public final void applyThemeColors() {

        // Reads the accent color from the theme's styled attributes, falling back to the
        // colorAccentId resource when the attribute is unset, and uses it for the confirm button's
        // rounded background (4 dp through dpToPx) and for the side bar.
        if (this.getTheme() != null) {
            TypedArray typedArray = this.getTheme().obtainStyledAttributes(StyleableRes.themeAttrs);
            int accentColor = typedArray.getColor(StyleableRes.accentColorIndex, this.getResources().getColor(ColorRes.colorAccentId));
            ContactUtils.setRoundedBackground(confirmView, accentColor, ContactUtils.dpToPx(4.0F));
            sideBar.setColor(accentColor);
        }
    }

    /**
     * Sends event 67262581 with two decoded key-value pairs; back and cancel both use it.
     */
    public final void reportEvent() {
        if (AccountSdk.getListener() != null) {
            Bundle b = new Bundle();
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            AccountSdk.getListener().logEvent(67262581, b);
        }
    }

    @Override
    public void onBackPressed() {
        {
            // Reports before super.onBackPressed, which finishes the activity.
            reportEvent();
        }
        super.onBackPressed();
    }

    public final void setupViews() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        // The divider thickness is dpToPx(1) cast to int, so any fraction is dropped.
        recyclerView.addItemDecoration(new DividerDecoration(this.getResources().getColor(ColorRes.dividerColorId),
                (int) ContactUtils.dpToPx(1.0F)));
        recyclerView.setLayoutManager(layoutManager);
        sideBar.setOnIndexSelectedListener(new WaveSideBar.OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {
                try {
                    // Maps the tapped side bar index to its title, asks the adapter for that
                    // title's position and scrolls that row to the top with zero offset; an index
                    // outside indexTitles, or any other failure, is logged instead of crashing.
                    String indexTitle = indexTitles.get(index);
                    int position = adapter.positionOfName(indexTitle);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(position, 0);
                } catch (Exception e) {
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{},
                            new byte[]{}), e);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // With no visible rows both positions are RecyclerView.NO_POSITION (-1), the
                    // center is -1 and contacts.get throws, which the catch logs.
                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    int lastPos = layoutManager.findLastVisibleItemPosition();
                    // Takes the middle visible row: first 10 and last 20 give 15, and that row's
                    // groupKey picks the side bar entry.
                    int centerPos = firstPos + (lastPos - firstPos) / 2;
                    String indexTitle = contacts.get(centerPos).groupKey;
                    // Stays 0, the first title, when the key is not found in indexTitles.
                    int index = 0;
                    for (int i = 0; i < indexTitles.size(); i++) {
                        if (TextUtils.equals(indexTitles.get(i), indexTitle)) {
                            index = i;
                            break;
                        }
                    }
                    sideBar.setSelectedIndex(index);
                } catch (Exception e) {
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{},
                            new byte[]{}), e);
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs an event on every confirm tap, before checking whether anything is
                // selected.
                List<Contact> selectedContacts = adapter.getSelectedContacts();

                {
                    if (AccountSdk.getListener() != null) {
                        Bundle b = new Bundle();
                        b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        AccountSdk.getListener().logEvent(67262581, b);
                    }
                }
                // With nothing selected, this shows a toast and keeps the screen open.
                if (selectedContacts.isEmpty()) {
                    Toast.makeText(SmsSelectContactActivity.this, StringRes2.noContactSelectedId, Toast.LENGTH_SHORT).show();
                } else {
                    // Collects one phone per selected contact in the order the adapter returns
                    // them, without removing duplicate numbers.
                    List<String> phones = new ArrayList<>();
                    for (Contact contact : selectedContacts) {
                        phones.add(contact.phone);
                    }
                    ContactUtils.sendGroupSms(SmsSelectContactActivity.this, from, phones);

                    {
                        // After sending, logs the same event id again and then closes the screen.
                        if (AccountSdk.getListener() != null) {
                            Bundle b = new Bundle();
                            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            b.putString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            AccountSdk.getListener().logEvent(67262581, b);
                        }
                    }
                    finish();
                }
            }
        });
        findViewById(IdRes.cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports the same event as back, then closes without sending.
                reportEvent();
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets InitialsHelper when the screen is destroyed.
        InitialsHelper.reset();
    }

}
