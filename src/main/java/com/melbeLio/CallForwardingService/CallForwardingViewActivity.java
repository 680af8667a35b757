/*
 * Shows call-forwarding settings as swipeable pages inside a view pager. The first page is either
 * an editable call-forward page (when no "class" extra is given) or a read-only status page (when
 * one is), and a call-waiting page always follows. onCreate inflates the pages into mListViews in
 * that order, then initeListView binds MyProfileAdapter, or starts LoginActivity and rebuilds the
 * pager in onActivityResult. Network requests through ResourceTaker run on new threads, bracketed
 * by pbvoriv messages 0 and 1. On the edit page, four check boxes share one target dialog, and
 * lastCheckedBox and fwdto1..fwdto4 carry the choice from that dialog to the update button.
 */
package com.melbeLio.CallForwardingService;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.foound.widget.mViewPager;
import com.melbeLio.LoginActivity;
import com.melbeLio.R;
import com.melbeLio.ResourceTaker;
import com.melbeLio._AbstractActivity;
import com.melbeLio.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CallForwardingViewActivity extends _AbstractActivity {

    /**
     * Request code for the LoginActivity launch and the code handed to checkLogin;
     * onActivityResult only rebuilds the pager for this code.
     */
    private static final int GET_CODE = 0;
    /**
     * choices and phones are parallel lists: entry n of choices is "name number" and entry n of
     * phones is that number alone. Both are static, so they outlive one activity instance, and
     * showSpinnerDialog reloads contacts only while choices is empty.
     */
    private static List<String> choices = new ArrayList();
    private static List<String> phones = new ArrayList();
    private MyProfileAdapter myAdapter;
    private int inquir;
    private ArrayList<View> mListViews;
    private mViewPager myViewPager;
    private LayoutInflater mInflater;
    private CheckBox localmcfcheckBox1, localmcfcheckBox2, localmcfcheckBox3, localmcfcheckBox4;
    /**
     * Holds 1 to 4 for the box clicked last, and 0 before any box is checked. It selects which
     * fwdto field and label the dialog's OK writes, which box cancel unchecks, and which branch
     * updateLocalCallForward runs.
     */
    private int lastCheckedBox;
    /**
     * One dot per page, built on the first setDotList call and only recoloured after that.
     */
    private TextView[] txtViewLimit;
    private TextView localmcftext1, localmcftext2, localmcftext3, localmcftext4;
    private String strclass;
    /**
     * Target picked in the dialog for each box: the typed number, "vm", "vvm" or "cancel". Each
     * stays null until OK succeeds for that box.
     */
    private String fwdto1, fwdto2, fwdto3, fwdto4;
    private EditText edittext1;
    /**
     * Index of the contact picked last in the chooser.
     */
    private int cpindex;
    /**
     * Label that the dialog's OK button wrote last.
     */
    private TextView text;
    private Dialog dialogmc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.viewpaper);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Page to open first, 0 by default; onPageSelected keeps it in step with the visible page
        // afterwards.
        index = intent.getIntExtra("index", 0);
        strclass = intent.getStringExtra("class");
        initTopbarBack();
        initeButtomMenu(R.id.menulist_10,
                R.drawable.menu_icon_call_forward_on);
        initeButtomMenu(R.id.imageViewcallforward, R.drawable.tapbar_callforward_on);
        initeSubTitlesValue(strclass == null ? R.string.callforwarding_mainmenu2
                : R.string.callforwarding_statusmenu);
        initeSubTitle1text(2);
        subtitletext2.setText(subtitle[index]); // set first title of the page
        initeSubTitleChildTextMine(5,
                subtitle[index]);
        // pages inside the view pager
        mInflater = getLayoutInflater();
        mListViews = new ArrayList<View>();
        myViewPager = (mViewPager) findViewById(R.id.viewpagerLayout);
        initeHomeButton();
        // Page order matters: position 0 is the forward or status page and position 1 is call
        // waiting. selectPageItem indexes subtitle by the same position, and updateCallWaiting
        // saves its preference only when index is 1.
        if (strclass == null) {
            // iconnum is set to 21, 23 or 25 just before the matching page is built.
            iconnum = 21;
            initeCallForward(true);
        } else {
            iconnum = 23;
            initeCallForwardStatus(true);
        }
        iconnum = 25;
        initeCallWaiting();
        initeListView();
    }

    /**
     * Binds the adapter only when ISLOGIN is true; otherwise it requests a login, and
     * onActivityResult calls this method again.
     */
    private void initeListView() { // view pager
        if (ISLOGIN) {
            Log.d("Tim", "index : " + index);
            myAdapter = new MyProfileAdapter();
            myViewPager.setAdapter(myAdapter);
            myViewPager.setOnPageChangeListener(myAdapter);
            myViewPager.setCurrentItem(index);
            // When index is 0 the pager is already on that page, so the title and dots are set
            // here directly instead of through a page-change callback.
            if (index == 0) {
                selectPageItem(index);
            }
        } else { // go to login page
            startActivityForResult(new Intent(this, LoginActivity.class), GET_CODE);
        }
    }

    private void selectPageItem(int id) {
        subtitletext2.setText(subtitle[id]);
        initeSubTitleChildTextMine(5,
                subtitle[id]);
        setDotList(id);
    }

    /**
     * The dot row is built from mListViews.size() on the first call only, so every page must
     * already be inflated by then. For example, with 2 pages and id 1, dot 0 turns gray and dot 1
     * turns white.
     */
    private void setDotList(int id) {
        LinearLayout lldot = (LinearLayout) findViewById(R.id.lldot);
        boolean isNullArr = false;
        if (txtViewLimit == null) {
            txtViewLimit = new TextView[mListViews.size()];
            lldot.removeAllViews();
            isNullArr = true;
        }
        for (int i = 0; i < mListViews.size(); i++) {
            if (isNullArr) {
                txtViewLimit[i] = new TextView(this);
                txtViewLimit[i].setText("\u25cf"); // one dot per page
                txtViewLimit[i].setShadowLayer(2, 2, 2, Color.BLACK); // add
                // shadow to
                // the
                // dots
                txtViewLimit[i].setTextSize(18);
                txtViewLimit[i].setPadding(3, 1, 3, 1);
                lldot.addView(txtViewLimit[i]);
            }
            if (i == id) {
                txtViewLimit[i].setTextColor(Color.WHITE); // set the selected
                // item to white
            } else {
                txtViewLimit[i].setTextColor(Color.GRAY); // set the unselected
                // item to gray
            }
        }
    }

    /**
     * On 4G clients only a notice is shown. Otherwise a background thread queries four forwarding
     * statuses in a fixed order and writes each result into its own TextView on the UI thread.
     */
    private void initeCallForwardStatus(final boolean isLocal) {
        final View view = mInflater.inflate(R.layout.callforwardstatus, null);
        mListViews.add(view);
        if (is4gClient) {
            ((TextView) view.findViewById(R.id.tv_notice_for_4gclient_call_forward_status)).setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(R.id.ll_3gviews_container_call_forward_status)).setVisibility(View.GONE);
        } else {
            pbvoriv.sendEmptyMessage(0);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Log.d("Tim", "Calling initeCallForwardStatus");
                        String[] urls = {"cfstatus/CheckAllCallForwardStatus",
                                "cfstatus/CheckBusyCallForwardStatus",
                                "cfstatus/CheckNoAnswerCallForwardStatus",
                                "cfstatus/CheckNoResponseCallForwardStatus"};
                        final int[] ids = {R.id.allvctext, R.id.busytext,
                                R.id.noatext, R.id.notrtext};
                        // urls[i] pairs with ids[i]. The loop stops at the first non-zero
                        // resultcode, so later fields keep their layout text; if the busy check (i
                        // = 1) fails, the no-answer and no-response checks are never sent.
                        for (int i = 0; i < 4; i++) {
                            JSONObject jn = ResourceTaker
                                    .checkCallForwardStatus(urls[i]);
                            int resultcode = jn.getInt("resultcode");
                            // Every code goes to checkLogin before it is tested here.
                            checkLogin(resultcode, GET_CODE);
                            if (resultcode == 0) {
                                // Copied into a final local so the UI runnable captures this
                                // iteration's index.
                                final int statusIndex = i;
                                final String result = jn.getString("result");
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ((TextView) view.findViewById(ids[statusIndex]))
                                                .setText(result);
                                    }
                                });
                            } else {
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        // A JSON error ends the loop but still falls through to message 1 below.
                        e.printStackTrace();
                    }
                    pbvoriv.sendEmptyMessage(1);
                }
            }).start();
        }
    }

    private void initeCallForward(final boolean isLocal) {
        // 4G clients only get a notice; the call forward controls are for 3G clients.
        final View viewCF = mInflater.inflate(R.layout.callforward, null);
        mListViews.add(viewCF);
        if (is4gClient) {
            ((TextView) viewCF.findViewById(R.id.tv_notice_for_4gclient)).setVisibility(View.VISIBLE);
            ((LinearLayout) viewCF.findViewById(R.id.ll_3gviews_container)).setVisibility(View.GONE);
            return;
        }
        // One dialog is built here and reused for all four boxes. Building it also assigns
        // edittext1, which onselect writes into.
        dialogmc = dialogMC(isLocal);

        localmcfcheckBox1 = (CheckBox) viewCF.findViewById(R.id.mcfcheckBox1);
        localmcfcheckBox2 = (CheckBox) viewCF.findViewById(R.id.mcfcheckBox2);
        localmcfcheckBox3 = (CheckBox) viewCF.findViewById(R.id.mcfcheckBox3);
        localmcfcheckBox4 = (CheckBox) viewCF.findViewById(R.id.mcfcheckBox4);
        ImageButton localmcfupdatebutton = (ImageButton) viewCF
                .findViewById(R.id.mcfupdatebutton);

        localmcftext1 = (TextView) viewCF.findViewById(R.id.mcftext1);
        localmcftext2 = (TextView) viewCF.findViewById(R.id.mcftext2);
        localmcftext3 = (TextView) viewCF.findViewById(R.id.mcftext3);
        localmcftext4 = (TextView) viewCF.findViewById(R.id.mcftext4);

        // Box 1 excludes the rest: checking it unchecks boxes 2 to 4 and makes them unclickable,
        // and unchecking it makes them clickable again.
        localmcfcheckBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = localmcfcheckBox1.isChecked();
                localmcfcheckBox2.setClickable(!checked);
                localmcfcheckBox3.setClickable(!checked);
                localmcfcheckBox4.setClickable(!checked);

                if(checked) {
                    // The dialog opens only while the label still shows the default callforwarding
                    // text. Once a target is chosen, checking the box again keeps that target
                    // without asking.
                    if (localmcftext1.getText()
                            .equals(getString(R.string.callforwarding))) {
                        dialogmc.show();
                    }
                    // `lastCheckedBox` records the box clicked last. The dialog's buttons and the
                    // update button act on that box only.
                    lastCheckedBox = 1;
                    localmcfcheckBox2.setChecked(false);
                    localmcfcheckBox3.setChecked(false);
                    localmcfcheckBox4.setChecked(false);
                }
            }
        });

        localmcfcheckBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike box 1, boxes 2 to 4 leave the other boxes alone, so several can be
                // checked together.
                if (localmcfcheckBox2.isChecked()) {
                    if (localmcftext2.getText()
                            .equals(getString(R.string.callforwarding))) {
                        dialogmc.show();
                    }
                    lastCheckedBox = 2;
                }
            }
        });

        localmcfcheckBox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (localmcfcheckBox3.isChecked()) {
                    if (localmcftext3.getText()
                            .equals(getString(R.string.callforwarding))) {
                        dialogmc.show();
                    }
                    lastCheckedBox = 3;
                }
            }
        });

        localmcfcheckBox4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (localmcfcheckBox4.isChecked()) {
                    if (localmcftext4.getText()
                            .equals(getString(R.string.callforwarding))) {
                        dialogmc.show();
                    }
                    lastCheckedBox = 4;
                }
            }
        });

        localmcfupdatebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Acts on lastCheckedBox only, not on every checked box.
                updateLocalCallForward(isLocal);
            }
        });
    }

    /**
     * Case 1 sends the all-calls request only if box 1 is still checked. Cases 2 to 4 send a
     * request for each checked box among 4 (busy), 2 (no answer) and 3 (no response), in that
     * order. jn keeps only the last reply, so with boxes 2 and 4 checked the busy request is sent
     * first and then the no-answer reply is the one reported. When lastCheckedBox is 0, nothing is
     * sent.
     */
    private void updateLocalCallForward(final boolean isLocal) {
        pbvoriv.sendEmptyMessage(0);
        new Thread(new Runnable() {
            public void run() {
                JSONObject jn;
                switch (lastCheckedBox) {
                    case 1:
                        if (localmcfcheckBox1.isChecked()) {
                            // The enable flag is false only for the "cancel" target. The second
                            // argument is the label text, which is either the typed number or the
                            // display string of the chosen option.
                            jn = ResourceTaker.allCallForward(!fwdto1
                                            .equals("cancel"),
                                    localmcftext1.getText().toString().trim());
                            sumbitResult(jn);
                        }
                        break;

                    case 2:
                    case 3:
                    case 4:
                        jn = null;
                        if (localmcfcheckBox4.isChecked()) {
                            jn = ResourceTaker.busyCallForward(
                                    !fwdto4.equals("cancel"), localmcftext4
                                            .getText().toString().trim());
                        }
                        if (localmcfcheckBox2.isChecked()) {
                            jn = ResourceTaker.noAnswerCallForward(!fwdto2
                                            .equals("cancel"),
                                    localmcftext2.getText().toString().trim());
                        }
                        if (localmcfcheckBox3.isChecked()) {
                            jn = ResourceTaker.noResponseCallForward(!fwdto3
                                            .equals("cancel"),
                                    localmcftext3.getText().toString().trim());
                        }
                        // jn stays null when none of boxes 2 to 4 is checked, and then no result
                        // dialog appears.
                        if (jn != null)
                            sumbitResult(jn);
                        break;
                }
                pbvoriv.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Walks the contacts sorted by "sort_key_alt". For each one it queries that contact's phone
     * rows and appends one entry per number to both lists, so a contact with no number adds
     * nothing. Any exception is printed and ends loading, keeping the entries added so far.
     */
    private void getContactsInfoListFromPhone() {
        try {
            ContentResolver cr = getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                    "sort_key_alt");
            while (cur.moveToNext()) {
                String name = cur.getString(cur
                        .getColumnIndex("display_name"));
                // the contact id is needed to look up the phone numbers
                String contactId = cur.getString(cur
                        .getColumnIndex("_id"));

                // a contact can have several phone numbers
                Cursor phone = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id="
                                + contactId, null, null);

                while (phone.moveToNext()) {
                    String strPhoneNumber = phone
                            .getString(phone
                                    .getColumnIndex("data1"));

                    phones.add(strPhoneNumber);
                    choices.add(name + " " + strPhoneNumber);
                }
                phone.close();
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Contacts are read off the UI thread only while choices is empty. position becomes the
     * preselected row once the chooser opens.
     */
    private void showSpinnerDialog(final int position) {
        Log.i("", "----------------->size=" + choices.size());
        if (choices.size() == 0) {
            final ProgressDialog loadingDailog = new ProgressDialog(this);
            loadingDailog.show();
            new Thread(new Runnable() {
                public void run() {
                    getContactsInfoListFromPhone();
                    loadingDailog.cancel();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showSpinnerDialog1(position);
                        }
                    });
                }
            }).start();
        } else {
            showSpinnerDialog1(position);
        }
    }

    /**
     * The adapter reads the static choices list directly, and i marks the preselected row.
     */
    private void showSpinnerDialog1(int i) {
        final ArrayAdapter<String> spinnerArray = new ArrayAdapter<String>(
                this, R.layout.spinner_item, choices);
        new AlertDialog.Builder(this).setIcon(android.R.drawable.btn_star)
                .setSingleChoiceItems(spinnerArray, i, onselect).create()
                .show();
    }

    /**
     * Stores the picked row, then fills edittext1 only if the row exists in phones. When iconnum
     * is 21, "853" is put in front of the number.
     */
    private DialogInterface.OnClickListener onselect = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            cpindex = which;
            if (edittext1 != null && phones.size() > cpindex)
                if (iconnum == 21)
                    edittext1.setText("853" + phones.get(cpindex));
                else
                    edittext1.setText(phones.get(cpindex));

            dialog.cancel();
        }

    };

    /**
     * isLocal only chooses the example text. The dialog is not cancelable, so only its OK and
     * cancel buttons close it, and both keep the boxes and labels consistent.
     */
    private Dialog dialogMC(boolean isLocal) {

        LayoutInflater inflater = LayoutInflater.from(this);

        View callForwardDialog = inflater.inflate(R.layout.callforward_dialog,
                null);
        edittext1 = (EditText) callForwardDialog.findViewById(R.id.edittext1);

        final RadioGroup rbgroup = (RadioGroup) callForwardDialog
                .findViewById(R.id.rbgroup);

        ((TextView) callForwardDialog.findViewById(R.id.txt_example)).setText(isLocal ? R.string.phone_no_example : R.string.phone_no_example2);

        callForwardDialog.findViewById(R.id.mccancelbutton).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialogmc.dismiss();
                        // Unchecks the box that opened the dialog. For box 1 it also makes boxes 2
                        // to 4 clickable again, since checking box 1 had disabled them.
                        switch (lastCheckedBox) {
                            case 1:
                                localmcfcheckBox1.setChecked(false);
                                localmcfcheckBox2.setClickable(true);
                                localmcfcheckBox3.setClickable(true);
                                localmcfcheckBox4.setClickable(true);
                                break;

                            case 2:
                                localmcfcheckBox2.setChecked(false);
                                break;

                            case 3:
                                localmcfcheckBox3.setChecked(false);
                                break;

                            case 4:
                                localmcfcheckBox4.setChecked(false);
                                break;
                        }
                        edittext1.setText("");
                    }
                });

        callForwardDialog.findViewById(R.id.mcokbutton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String rbname = "", value = "";
                        // Radio button 1 uses the typed number as both label and value, and
                        // buttons 2 to 4 map to "vm", "vvm" and "cancel". An empty number shows
                        // the required-number message and leaves value empty, so the dialog stays
                        // open.
                        switch (rbgroup.getCheckedRadioButtonId()) {
                            case R.id.radioButton1:
                                if (edittext1.getText().toString().equals("")) {
                                    dialog(R.string.phonenumberrequired);
                                } else {
                                    rbname = edittext1.getText().toString();
                                    value = edittext1.getText().toString();
                                }
                                break;
                            case R.id.radioButton2:
                                rbname = getString(R.string.forwardtovm);
                                value = "vm";
                                break;
                            case R.id.radioButton3:
                                rbname = getString(R.string.forwardtovvm);
                                value = "vvm";
                                break;
                            case R.id.radioButton4:
                                rbname = getString(R.string.forwardcancel);
                                value = "cancel";
                                break;
                        }

                        // With no valid choice, or no radio button checked, the dialog stays open
                        // and only the field is cleared.
                        if (!value.equals("")) {
                            switch (lastCheckedBox) {
                                case 1:
                                    fwdto1 = value;
                                    text = localmcftext1;
                                    break;

                                case 2:
                                    fwdto2 = value;
                                    text = localmcftext2;
                                    break;

                                case 3:
                                    fwdto3 = value;
                                    text = localmcftext3;
                                    break;

                                case 4:
                                    fwdto4 = value;
                                    text = localmcftext4;
                                    break;
                            }
                            // The label now differs from the default callforwarding text, so
                            // checking this box again will not reopen the dialog.
                            text.setText(rbname);
                            text.setVisibility(View.VISIBLE);
                            dialogmc.dismiss();
                        }
                        edittext1.setText("");
                    }
                });

        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(callForwardDialog);
        dialog.setCancelable(false);// prevent from clicking to cancel
        return dialog;
    }

    /**
     * Shows txt in a one-button alert with the message centred.
     */
    private void dialog(int txt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(txt);
        builder.setPositiveButton(R.string.ok, null);
        final AlertDialog ad = builder.show();
        TextView tv = (TextView) ad.findViewById(android.R.id.message);
        tv.setGravity(Gravity.CENTER);
    }

    /**
     * The toggle starts from the saved IS_CALL_WAITING_SERVICE_ON preference, and the update
     * button sends the toggle's current state.
     */
    private void initeCallWaiting() {
        final View viewCW = mInflater.inflate(R.layout.usefulservice, null);
        mListViews.add(viewCW);
        if (is4gClient) {
            ((TextView) viewCW.findViewById(R.id.tv_notice_for_4gclient)).setVisibility(View.VISIBLE);
            ((LinearLayout) viewCW.findViewById(R.id.ll_3gviews_container)).setVisibility(View.GONE);
        } else {
            ((TextView) viewCW.findViewById(
                    R.id.mcftitle))
                    .setText(subtitle[1]);
            ((TextView) viewCW.findViewById(R.id.tv_call_waiting_notice)).setVisibility(View.VISIBLE);
            final ToggleButton toggleRoaming = (ToggleButton) viewCW
                    .findViewById(R.id.toggleRoaming);
            toggleRoaming.setChecked(PreferenceUtils.shareInstance().getBoolean("IS_CALL_WAITING_SERVICE_ON", false));
            ImageButton mcfupdatebutton = (ImageButton) viewCW
                    .findViewById(R.id.mcfupdatebutton);
            mcfupdatebutton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    updateCallWaiting(toggleRoaming.isChecked());
                }
            });
        }
    }

    private void updateCallWaiting(final boolean checked) {
        pbvoriv.sendEmptyMessage(0);
        Log.d("Tim", "Calling updateCallWaiting");
        new Thread(new Runnable() {
            public void run() {
                JSONObject jn = ResourceTaker.callWaiting(checked);
                try {
                    // The preference is saved only on resultcode 0 while the call-waiting page
                    // (position 1) is current. If the reply has no resultcode, the exception is
                    // printed and sumbitResult still runs.
                    if (jn.getInt("resultcode") == 0 && index == 1) {
                        PreferenceUtils.shareInstance().putBoolean("IS_CALL_WAITING_SERVICE_ON", checked).commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sumbitResult(jn);
                pbvoriv.sendEmptyMessage(1);
            }

        }).start();
    }

    /**
     * Passes resultcode to checkLogin first. Any non-zero code shows the sysfails message, while 0
     * shows the accept dialog, whose button finishes the activity. A reply without resultcode
     * shows no dialog at all.
     */
    private void sumbitResult(JSONObject jn) {
        try {
            int resultcode = jn.getInt("resultcode");
            checkLogin(resultcode, GET_CODE);
            if (resultcode != 0) {
                dialog(getString(R.string.sysfails));
            } else {
                dialog(R.string.accept,
                        0, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            }
        } catch (JSONException e) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the login screen returns, the pager is built only if the user is now logged in;
        // otherwise the activity closes, so its pages never show without a login.
        if (requestCode == GET_CODE && ISLOGIN) {// if user has logged in
            initeListView();
        } else {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        resetTitle();
    }

    /**
     * Serves the views already inflated into mListViews. Each view is added to or removed from the
     * pager container as pages come and go, and is never re-inflated.
     */
    private class MyProfileAdapter extends PagerAdapter implements
            ViewPager.OnPageChangeListener {

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem, so a view matches only
            // itself.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps index current, because updateCallWaiting reads it to decide whether to save
            // the preference.
            index = position;
            selectPageItem(position);
        }

        @Override
        public void startUpdate(View container) {
        }

    }

}
