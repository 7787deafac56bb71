/*
 * Stand-in for the host app's loading animation (the host is not rebuilt here): a plain view that
 * ApolloBuyAPI lays over the content while a purchase is under way.
 */
package com.zennoren.apollo.widget.wheelview;

import android.content.Context;
import android.view.View;

public class ApolloLoadingPacMan extends View {

    public ApolloLoadingPacMan(Context context) {
        super(context);
    }
}
