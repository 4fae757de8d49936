/*
 * A car hire-purchase calculator screen. The user enters the car price, a down payment (as an
 * amount or a percentage), the pa and insurance prices and a yearly interest rate, then picks a
 * term of 36 to 84 installments and a plan type. It shows the financed amount and a monthly
 * installment that includes 7% VAT. init wires the views, fills both spinners and registers the
 * listeners. The calculate button runs CheckEmpty and then Process, and reset restarts the
 * activity. The plan spinner and the price field's watcher share select_position, so a change to
 * either re-checks the price range for plans 1 and 2.
 */
package cal.jakkapan.com.cal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements
        View.OnClickListener {

    private Spinner spiner_type, spinner_total_instal;
    private RadioButton radioDownType1, radioDownType2;
    public EditText editText_Price_car;
    public EditText editText_down_money, edit_price_insurance;
    public EditText edit_interest;
    public EditText edit_price_pa;
    public Button btn_cal;
    public Button btn_reset;
    private TextView txt_output1, txt_output2;
    private Toast toast;
    /**
     * items holds the term labels for spinner_total_instal and items2 the plan labels for
     * spiner_type; their order must match the position tables in CheckTotal_instal and CheckType.
     */
    private ArrayList<String> items = new ArrayList<>();
    private ArrayList<String> items2 = new ArrayList<>();
    private ArrayAdapter<String> adapter, adapter2;
    /**
     * The last position chosen on spiner_type, kept so the price-field watcher can apply the same
     * range rule as the spinner listener.
     */
    public int select_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
    }

    /**
     * Worked example: price 500000 with a 10 percent down gives a down of 50000; with pa 10000 and
     * insurance 20000, finance is 480000. Interest 3 plus plan 1's 0.5 gives 3.5, which is 16800 a
     * year, or 67200 over the 4 years of 48 installments. Adding finance gives 547200, and
     * dividing by 48 gives 11400. Adding 7% VAT (798) gives 12198, shown as "12,198.00".
     */
    private void Process(){

        double vatInter = 7.0;
        double charge_percent = CheckType();
        double price_car = Double.valueOf(editText_Price_car.getText().toString());
        double down_money = Double.valueOf(editText_down_money.getText().toString());
        double price_pa = Double.valueOf(edit_price_pa.getText().toString());
        double instal_price = Double.valueOf(edit_interest.getText().toString());
        double price_insurance = Double.valueOf(edit_price_insurance.getText().toString());
        int total_instal = CheckTotal_instal();
        boolean down_money_percent = isDownWithPercent();
        // With the percentage option, the field value is reread as a percent of the car price and
        // replaces the amount parsed above.
        if(down_money_percent){down_money = getDownWithPercent(price_car);}
        double finance = price_pa + price_insurance + price_car - down_money;
        // flat yearly interest over the whole term, spread over the installments
        instal_price = ((((instal_price+charge_percent) * finance /100) * getYearFormTotalInstal(total_instal)) + finance) / total_instal;
        // VAT is charged on the whole installment, principal share included, not only on the
        // interest part.
        double vat_instal_price1 = (vatInter * instal_price) / 100;
        double net_instal_price = instal_price + vat_instal_price1;
        // Math.ceil rounds both results up to whole baht, so 12197.26 becomes 12198, and the two
        // decimals from the formatter always read .00.
        int int_finance = (int)Math.round(Math.ceil(finance));
        int int_instal_price = (int)Math.round(Math.ceil(net_instal_price));
        DecimalFormat formatter = new DecimalFormat("#,###.00");

        txt_output1.setText(" " + formatter.format(int_finance) + " บาท");
        txt_output2.setText(" " + formatter.format(int_instal_price) + " บาท");

    }
    /**
     * All term lengths are multiples of 12 (36 to 84), so integer division gives exact years: 48
     * gives 4.
     */
    private int getYearFormTotalInstal(int total_instal){

        return (total_instal / 12);

    }

    /**
     * Reads the down-payment field again as a percentage: 10 with a price of 500000 returns 50000.
     */
    private double getDownWithPercent(double _price_car){

        double _down_money = Double.valueOf(editText_down_money.getText().toString());
        return (_price_car * _down_money) / 100;

    }

    /**
     * When neither button is checked the result stays false, so the field is treated as a plain
     * amount.
     */
    private boolean isDownWithPercent(){

        boolean isPercent = false;
        if(radioDownType1.isChecked()){
            isPercent = false;
        }else if(radioDownType2.isChecked()){
            isPercent = true;
        }

        return isPercent;
    }

    /**
     * Positions 0 to 4 follow the order of items: 36, 48, 60, 72 and 84 installments. Any other
     * position returns 0.
     */
    private int CheckTotal_instal(){

        int position = spinner_total_instal.getSelectedItemPosition();
        int value = 0;
        if(position == 0){
            value = 36;
        }else if (position == 1){
            value = 48;
        }else if (position == 2){
            value = 60;
        }
        else if (position == 3){
            value = 72;
        }
        else if (position == 4){
            value = 84;
        }
        return value;
    }
    /**
     * Returns percentage points added to the yearly interest rate in Process: 0 for position 0,
     * 0.5 for position 1, 1.0 for position 2, and 0 for any other position.
     */
    private double CheckType(){

        int position = spiner_type.getSelectedItemPosition();
        double charge = 0;
        if(position == 0){
            charge = 0;
        }else if (position == 1){
            charge = 0.5;
        }else if (position == 2){
            charge = 1.0;
        }
        return charge;
    }
    /**
     * Process reads every field as a number, so all five fields are checked.
     */
    private boolean CheckEmpty(){
        boolean isempty = false;
        boolean _price_car = isEmpty(editText_Price_car);
        boolean _down_money = isEmpty(editText_down_money);
        boolean _price_pa = isEmpty(edit_price_pa);
        boolean _instal_price = isEmpty(edit_interest);
        boolean _price_insurance = isEmpty(edit_price_insurance);
        if(_price_car || _down_money || _price_pa || _instal_price || _price_insurance){
            isempty = true;
        }

        return isempty;
    }
    /**
     * Because of trim, a field holding only whitespace counts as empty.
     */
    private boolean isEmpty(EditText etText) {
        return etText.getText().toString().trim().length() <= 0;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Finishes this activity and starts it again with its own intent and no transition
            // animation, so every field and selection goes back to the state init sets up.
            case R.id.btn_reset: {
                toast.setText("Reset..");
                toast.show();
                Intent intent = getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                startActivity(intent);
            }
            break;

            case R.id.btn_cal: {
                // When any field is blank, a warning toast is shown and Process is not called.
                if(CheckEmpty()){
                    toast.setText("กรุณากรอกข้อมูลให้ครบ");
                    toast.show();
                }else{
                    Process();
                }

            }
            break;
        }
    }

    private void init() {

        // One Toast is created here and reused. Each message calls setText and then show, so new
        // text replaces the current toast instead of queuing another.
        toast = Toast.makeText(this, "", Toast.LENGTH_LONG);

        spiner_type = findViewById(R.id.spinner_type);
        spinner_total_instal = findViewById(R.id.spinner_total_instal);

        radioDownType1 = findViewById(R.id.radioDownType1);
        radioDownType2 = findViewById(R.id.radioDownType2);

        txt_output1 = findViewById(R.id.text_Output1);
        txt_output2 = findViewById(R.id.text_Output2);

        btn_cal = findViewById(R.id.btn_cal);
        btn_reset = findViewById(R.id.btn_reset);

        edit_interest = findViewById(R.id.edit_interest);
        edit_price_pa = findViewById(R.id.edit_price_pa);
        edit_price_insurance = findViewById(R.id.edit_price_insurance);
        editText_down_money = findViewById(R.id.editText_down_money);
        editText_Price_car = findViewById(R.id.edtPrice_car);

        items.add("36 งวด (3 ปี)");
        items.add("48 งวด (4 ปี)");
        items.add("60 งวด (5 ปี)");
        items.add("72 งวด (6 ปี)");
        items.add("84 งวด (7 ปี)");

        items2.add("แบบปกติ");
        items2.add("แบบแถม ป.2");
        items2.add("แบบแถม ป.1");

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items2);

        spinner_total_instal.setAdapter(adapter);
        spiner_type.setAdapter(adapter2);

        // Plan 1 needs a price from 250000 to 399999, and plan 2 needs at least 400000. Outside
        // these ranges the calculate button is disabled, and choosing any other plan enables it
        // again. When the price field is empty, plans 1 and 2 leave the button as it was.
        spiner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                select_position = position;
                if(position == 1){

                    if (!editText_Price_car.getText().toString().trim().equals("")) {
                        double _price_car = Double.valueOf(editText_Price_car.getText().toString());
                        if (_price_car >= 250000 && _price_car <= 399999) {
                            btn_cal.setEnabled(true);
                            toast.setText("เข้าเงื่อนไข แบบแถม ป.2");
                            toast.show();
                        } else {
                            btn_cal.setEnabled(false);
                            toast.setText("แบบแถม ป.2 ยอดต้องราคา 250,000 - 399,999 บาท");
                            toast.show();
                        }
                    }


                }else if(position == 2){

                    if(!editText_Price_car.getText().toString().trim().equals("")){

                        double _price_car = Double.valueOf(editText_Price_car.getText().toString());
                        if (_price_car >= 400000) {
                            toast.setText("เข้าเงื่อนไข แบบแถม ป.1");
                            toast.show();
                            btn_cal.setEnabled(true);
                        } else {
                            btn_cal.setEnabled(false);
                            toast.setText("แบบแถม ป.1 ยอดต้องราคา 400,000 บาทขึ้นไป");
                            toast.show();
                        }
                    }

                }else{
                    btn_cal.setEnabled(true);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        this.btn_cal.setOnClickListener(this);
        this.btn_reset.setOnClickListener(this);
        // isDownWithPercent tests radioDownType1 first, and it is checked last here, so the down
        // payment starts out read as an amount.
        this.radioDownType2.setChecked(true);
        this.radioDownType1.setChecked(true);

        // Runs the same plan range checks as the spinner listener on every edit of the price,
        // using select_position, so typing a price after choosing a plan still enables or disables
        // the calculate button.
        this.editText_Price_car.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            };

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!editText_Price_car.getText().toString().trim().equals("")) {
                    // s is the field's new text, the same value the empty check above just read.
                    double _price_car = Double.valueOf(s.toString());

                    if (select_position == 1) {
                        if (_price_car >= 250000 && _price_car <= 399999) {
                            btn_cal.setEnabled(true);
                            toast.setText("เข้าเงื่อนไข แบบแถม ป.2");
                            toast.show();
                        } else {
                            btn_cal.setEnabled(false);
                            toast.setText("แบบแถม ป.2 ยอดต้องราคา 250,000 - 399,999 บาท");
                            toast.show();
                        }

                    }else if (select_position == 2){

                        if (_price_car >= 400000) {
                            toast.setText("เข้าเงื่อนไข แบบแถม ป.1");
                            toast.show();
                            btn_cal.setEnabled(true);
                        } else {
                            btn_cal.setEnabled(false);
                            toast.setText("แบบแถม ป.1 ยอดต้องราคา 400,000 บาทขึ้นไป");
                            toast.show();
                        }

                    }
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

    }

}
