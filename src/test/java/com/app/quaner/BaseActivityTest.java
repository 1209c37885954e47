/*
 * Checks the base activity's conventions: the layout name derived from an activity class name, and
 * on a real screen that views are found, the title bar shows the intent's title extra and the back
 * area finishes the screen.
 */
package com.app.quaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.app.quaner.activity.GetBackPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseActivityTest extends AppTest {

    @Test
    public void theLayoutIsNamedAfterTheClass() {
        // Each name loses its Activity suffix, turns to lower snake case and gets an activity_
        // prefix, so GetBackPwdActivity becomes activity_get_back_pwd.
        assertEquals("activity_remark", BaseActivity.layoutName("RemarkActivity"));
        assertEquals("activity_operation_instruction", BaseActivity.layoutName("OperationInstructionActivity"));
        assertEquals("activity_get_back_pwd", BaseActivity.layoutName("GetBackPwdActivity"));
    }

    @Test
    public void viewsAreInjectedBeforeOnCreateGoesOnAndTheTitleBarIsFilled() {
        // The extra's key carries the activity's simple class name.
        Intent intent = new Intent(app(), GetBackPwdActivity.class).putExtra("key_GetBackPwdActivity_title", "找回密码");
        GetBackPwdActivity activity = Robolectric.buildActivity(GetBackPwdActivity.class, intent).setup().get();

        assertEquals("找回密码", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(activity.findViewById(R.id.edt_phone));
        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
