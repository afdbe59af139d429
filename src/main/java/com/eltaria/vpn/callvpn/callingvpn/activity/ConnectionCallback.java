/*
 * Handles the Boolean result the VPN SDK returns after a drag on the connect switch, and decides
 * whether the drag connects, disconnects or only resets switch1. When action_up_percentage is at
 * least 70 and the network is online, a left-to-right drag (x1 < x2) starts a login-and-connect
 * task, but only when the reported value is false. A right-to-left drag disconnects and stops the
 * timer. A shorter drag that moved more than diff 10 only sets switch1 from where it started and
 * ended relative to width. A smaller movement keeps switch1 as it is. Failures change nothing.
 */
package com.eltaria.vpn.callvpn.callingvpn.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.eltaria.vpn.callvpn.callingvpn.AdsProvider;

class ConnectionCallback implements Callback<Boolean> {
    final UIActivity activity;
    /**
     * Size of the drag, tested only against the threshold of 10.
     */
    final int diff;
    /**
     * Track width, used as width - 20 and width - 150 to judge the drag's end and start positions.
     */
    final float width;

    ConnectionCallback(UIActivity activity, int diff, float width) {
        this.activity = activity;
        this.diff = diff;
        this.width = width;
    }

    @Override
    public void success(Boolean value) {
        // At 70 or more, the drag counts as a full swipe that acts on the VPN; below that, only
        // the switch state is corrected.
        if (activity.action_up_percentage >= 70) {
            if (activity.isNetworkOnline()) {
                // The two direction checks are independent, so a drag with x1 == x2 neither
                // connects nor disconnects.
                if (activity.x1 < activity.x2) {
                    if (!value) {
                        activity.connect_disconnect_textView.setVisibility(View.VISIBLE);
                        activity.connect_disconnect_textView1.setVisibility(View.GONE);
                        AdsProvider.getInstance().log_event("main_connect_vpn_btn", "clicked");
                        activity.new AsyncTaskLoginVpnforConnection().execute();
                        activity.switch1.setChecked(true);
                        // The old ads_load value is read before it is set to true, so
                        // value_ads_check keeps the state from before this connect.
                        activity.value_ads_check = activity.genarlMainSharedPreference.getBoolean("ads_load", false);
                        activity.editor.putBoolean("ads_load", true).apply();
                    }
                }
                if (activity.x2 < activity.x1) {
                    activity.connect_disconnect_textView1.setVisibility(View.VISIBLE);
                    activity.connect_disconnect_textView.setVisibility(View.GONE);
                    activity.disconnectFromVnp();
                    AdsProvider.getInstance().log_event("main_disconnect_vpn_btn", "clicked");
                    activity.cmTimer.stop();
                    activity.switch1.setChecked(false);
                    activity.cmTimer.setVisibility(View.GONE);
                }
            } else {
                // When offline, the toast shows and the switch is forced back to off, so it never
                // stays on without a connection.
                Toast.makeText(activity, "Internet Connection Lost ", Toast.LENGTH_SHORT).show();
                activity.switch1.setChecked(false);
            }
        } else if (diff > 10) {
            if (activity.x1 < activity.x2) {
                if (activity.switch1.isChecked()) {
                    // Example: with width 400, x1 50 and x2 300, 300 <= 380 holds, so the switch
                    // is turned off.
                    if (activity.x1 > 0 && activity.x2 <= width - 20) {
                        activity.switch1.setChecked(false);
                    } else {
                        activity.switch1.setChecked(true);
                    }
                    Log.e("value", "naeem" + activity.x1 + "x2" + activity.x2 + "diff" + diff);
                } else {
                    if (activity.x1 > 0 && activity.x2 <= width - 20) {
                        activity.switch1.setChecked(false);
                    } else {
                        activity.switch1.setChecked(false);
                    }
                    Log.e("value", "nae" + activity.x1 + "x2" + activity.x2 + "diff" + diff);
                }
            } else if (activity.x2 < activity.x1) {
                if (activity.switch1.isChecked()) {
                    if (activity.x1 > 0 && activity.x2 <= width - 20) {
                        activity.switch1.setChecked(true);
                    } else {
                        activity.switch1.setChecked(false);
                    }
                    Log.e("value", "aaa" + activity.x1 + "x2" + activity.x2 + "diff" + diff);
                } else {
                    if (activity.x1 > 0 && activity.x2 <= width - 20) {
                        // Example: with width 400, x1 300 exceeds 250, so a drag that starts near
                        // the right end turns the switch on.
                        if (activity.x1 > width - 150) {
                            activity.switch1.setChecked(true);
                        } else {
                            activity.switch1.setChecked(false);
                        }
                    } else {
                        activity.switch1.setChecked(true);
                    }
                    Log.e("value", "bbb" + activity.x1 + "x2" + activity.x2 + "diff" + diff);
                }
            } else {
                // Equal x1 and x2 only logs.
                Log.e("value", "ccc" + activity.x1 + "x2" + activity.x2 + "diff" + diff);
            }
        } else {
            // A movement of 10 or less re-applies the current state, so a tap does not toggle the
            // switch.
            if (activity.switch1.isChecked()) {
                activity.switch1.setChecked(true);
                Log.e("value", "check_true" + activity.x1 + "x2" + activity.x2 + "diff" + diff);
            } else {
                activity.switch1.setChecked(false);
                Log.e("value", "check_false" + activity.x1 + "x2" + activity.x2 + "diff" + diff);
            }
        }
    }

    /**
     * Left empty, so a failed query leaves the switch and the VPN untouched.
     */
    @Override
    public void failure(VpnException e) {
    }
}
