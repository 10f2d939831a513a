// Stand-in for the Scoreloop SDK's entry screen (the Scoreloop service is not available).
package com.scoreloop.client.android.ui;

import android.app.Activity;

public class EntryScreenActivity extends Activity {
}
