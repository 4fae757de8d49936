/*
 * Drives MainActivity inside Robolectric by typing into its fields, choosing spinner positions and
 * clicking buttons, then checks the output TextViews, the calculate button's enabled state and the
 * latest toast. Each test starts from a fresh activity built in setUp. The helpers fill, type,
 * select and text wrap view lookups by resource id, and select idles the main looper so the
 * activity has handled a spinner change before anything is asserted.
 */
package cal.jakkapan.com.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before a test uses them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void fill(String price, String down, String pa, String insurance, String interest) {
        type(R.id.edtPrice_car, price);
        type(R.id.editText_down_money, down);
        type(R.id.edit_price_pa, pa);
        type(R.id.edit_price_insurance, insurance);
        type(R.id.edit_interest, interest);
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void select(int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        // Spinner selection callbacks arrive through the main looper; without idling here, the
        // button state and toast would still reflect the previous type.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The toast compared is whatever was shown last, so each call expects the message caused by
     * the step just before it.
     */
    private void assertCalculate(boolean enabled, String toast) {
        assertEquals(enabled, activity.findViewById(R.id.btn_cal).isEnabled());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchShowsTermsTypesAndAmountDownPayment() {
        assertEquals(5, ((Spinner) activity.findViewById(R.id.spinner_total_instal)).getCount());
        assertEquals(3, ((Spinner) activity.findViewById(R.id.spinner_type)).getCount());
        assertTrue(((RadioButton) activity.findViewById(R.id.radioDownType1)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.radioDownType2)).isChecked());
    }

    @Test
    public void calculateWithDownPaymentAsAmount() {
        fill("500000", "100000", "2000", "18000", "3");
        activity.findViewById(R.id.btn_cal).performClick();
        // 500,000 less the 100,000 down payment, plus 2,000 and 18,000 in charges, gives 420,000;
        // 13,607 matches 3% of that for 3 years added to it, split into 36 and raised by 7%.
        assertEquals(" 420,000.00 บาท", text(R.id.text_Output1));
        assertEquals(" 13,607.00 บาท", text(R.id.text_Output2));
    }

    @Test
    public void calculateWithDownPaymentAsPercent() {
        activity.findViewById(R.id.radioDownType2).performClick();
        // With the percent radio checked, 20 is taken as a share of 500,000, which gives the same
        // 100,000 down payment and so the same outputs as the amount test.
        fill("500000", "20", "2000", "18000", "3");
        activity.findViewById(R.id.btn_cal).performClick();
        assertEquals(" 420,000.00 บาท", text(R.id.text_Output1));
        assertEquals(" 13,607.00 บาท", text(R.id.text_Output2));
    }

    @Test
    public void promotionTypeAddsItsChargeAndTermSetsTheYears() {
        fill("500000", "100000", "0", "0", "3");
        // Both charges are zero here, so the financed sum is exactly the 400,000 left after the
        // down payment.
        select(R.id.spinner_type, 2);
        select(R.id.spinner_total_instal, 4);
        activity.findViewById(R.id.btn_cal).performClick();
        // (3 + 1.0)% of 400,000 for 7 years, plus 400,000, over 84 instalments, plus 7% VAT
        assertEquals(" 6,522.00 บาท", text(R.id.text_Output2));
    }

    @Test
    public void promotionPriceRuleDisablesCalculateUntilThePriceFits() {
        type(R.id.edtPrice_car, "500000");
        select(R.id.spinner_type, 1);
        assertCalculate(false, "แบบแถม ป.2 ยอดต้องราคา 250,000 - 399,999 บาท");
        type(R.id.edtPrice_car, "399999");
        assertCalculate(true, "เข้าเงื่อนไข แบบแถม ป.2");
        type(R.id.edtPrice_car, "249999");
        assertCalculate(false, "แบบแถม ป.2 ยอดต้องราคา 250,000 - 399,999 บาท");
        type(R.id.edtPrice_car, "250000");
        assertCalculate(true, "เข้าเงื่อนไข แบบแถม ป.2");

        select(R.id.spinner_type, 2);
        assertCalculate(false, "แบบแถม ป.1 ยอดต้องราคา 400,000 บาทขึ้นไป");
        type(R.id.edtPrice_car, "400000");
        assertCalculate(true, "เข้าเงื่อนไข แบบแถม ป.1");
        type(R.id.edtPrice_car, "399999");
        assertCalculate(false, "แบบแถม ป.1 ยอดต้องราคา 400,000 บาทขึ้นไป");
        // a price beyond int's range is read as a number, as Calculate reads it
        type(R.id.edtPrice_car, "4000000000");
        assertCalculate(true, "เข้าเงื่อนไข แบบแถม ป.1");
        // Switching back to position 1 checks the same large price against that type's upper limit
        // and disables the button again.
        select(R.id.spinner_type, 1);
        assertCalculate(false, "แบบแถม ป.2 ยอดต้องราคา 250,000 - 399,999 บาท");

        select(R.id.spinner_type, 0);
        assertTrue(activity.findViewById(R.id.btn_cal).isEnabled());
    }

    @Test
    public void calculateWithAnEmptyFieldShowsToastAndNoResult() {
        fill("500000", "100000", "0", "", "3");
        activity.findViewById(R.id.btn_cal).performClick();
        assertEquals("กรุณากรอกข้อมูลให้ครบ", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.text_Output1));
    }

    @Test
    public void resetRestartsTheActivityWithItsOwnIntent() {
        activity.findViewById(R.id.btn_reset).performClick();
        assertEquals("Reset..", ShadowToast.getTextOfLatestToast());
        // Reset both finishes this activity and starts another from its own launch intent.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getIntent(), next);
    }
}
