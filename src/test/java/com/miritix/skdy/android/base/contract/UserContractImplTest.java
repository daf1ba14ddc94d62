/*
 * Exercises the UserContractImpl singleton through a full login cycle. A user without a token is
 * refused, while a user with a token and two children is stored and read back after initUser.
 * After logout, the preferences hold no token and initUser yields no children. State lives in the
 * singleton and the consumer preferences, so the assertions depend on this call order.
 */
package com.miritix.skdy.android.base.contract;

import com.miritix.skdy.android.base.model.BackUserInfo;
import com.miritix.skdy.android.base.model.ChildModel;
import com.miritix.skdy.android.base.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserContractImplTest {
    private static ChildModel child(String id) {
        ChildModel c = new ChildModel();
        c.setChildId(id);
        return c;
    }

    @Test
    public void keepsALoginUntilLogout() {
        UserContractImpl contract = UserContractImpl.INSTANCE;
        BackUserInfo noToken = new BackUserInfo();
        assertFalse(contract.loginSuccess(noToken));
        assertFalse(contract.isUserLogin());

        BackUserInfo user = new BackUserInfo();
        user.setToken("t-1");
        UserInfo guardian = new UserInfo();
        guardian.setName("张伟");
        user.setGuardian(guardian);
        user.setChilds(new ArrayList<>(Arrays.asList(child("c1"), child("c2"))));
        assertTrue(contract.loginSuccess(user));

        contract.initUser();
        assertEquals("t-1", contract.getToken());
        assertEquals("张伟", contract.getUserData().getName());
        assertEquals(2, contract.getChildData().size());
        assertEquals("c2", contract.getChildData().get(1).getChildId());
        // getChild yields c1, the child at index 0, while the list keeps c2 at index 1.
        assertEquals("c1", contract.getChild().getChildId());

        contract.logout();
        BackUserInfo stored = new BackUserInfo();
        // Reads what is stored under consumer into a fresh bean, so the check sees the persisted
        // data rather than the singleton's fields.
        com.dtb.utils.commons.utils.BeanUtilsKt.getObjectPre(stored, new com.dtb.utils.commons.utils.PreTools(
                com.miritix.skdy.android.base.core.AppManager.getInstance(), "consumer"));
        assertEquals(null, stored.getToken());
        contract.initUser();
        assertEquals(0, contract.getChildData().size());
    }
}
