/*
 * Stand-in for the host app's pay dialog (billing is not rebuilt here): it pays nothing and
 * changes no balance; its result is always RESULT_CANCELED.
 */
package com.zennoren.apollo.modules.pay;

import android.app.Activity;
import android.os.Bundle;

public class PayDialogProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
