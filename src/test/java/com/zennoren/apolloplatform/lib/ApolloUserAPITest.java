/*
 * Checks that the user and balance getters return what UserManager and PayDataManager hold.
 */
package com.zennoren.apolloplatform.lib;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zennoren.apollo.business.pay.PayDataManager;
import com.zennoren.apollo.business.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApolloUserAPITest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void currentUserAndInnerIdComeFromTheHost() {
        // 8000000001 is above the int maximum of 2147483647, so this passes only when the inner id
        // is read as a long.
        String user = "{\"inner_id\":8000000001,\"nick\":\"ann\"}";
        UserManager.getInstance().setSyncCurrentUserInfoJson(user);

        assertEquals(user, ApolloUserAPI.getCurrentUser(context));
        assertEquals(8000000001L, ApolloUserAPI.getCurrentInnerId(context));
    }

    @Test
    public void innerIdIsZeroWhenTheUserHasNone() {
        UserManager.getInstance().setSyncCurrentUserInfoJson("{\"nick\":\"ann\"}");

        // A user without an inner_id key gives 0, not an error.
        assertEquals(0L, ApolloUserAPI.getCurrentInnerId(context));
    }

    @Test
    public void balancesAreTheHostsMoneyFields() {
        // Three distinct amounts, so a getter that reads the wrong field fails.
        PayDataManager.getInstance().setPersonalMoney(120, 7, 3);

        assertEquals(120, ApolloUserAPI.getCurrentCoin(context));
        assertEquals(7, ApolloUserAPI.getCurrentDiamond(context));
        assertEquals(3, ApolloUserAPI.getCurrentCoupon(context));
    }
}
