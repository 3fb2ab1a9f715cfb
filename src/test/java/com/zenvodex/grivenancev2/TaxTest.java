/*
 * Robolectric tests of the citizen tax flows inside the navigation drawer: property, professional
 * and company tax, and trade licence. Each test logs the seeded mobile in through home(), taps
 * through fragments shown in the drawer's content frame, and compares the shown values with the
 * test server's seed. The nav field holds the current drawer activity and every screen lookup
 * reads its content frame, so nav must be set before any screen() call. screen(Class) polls until
 * that fragment type is shown with a view, which makes it both a wait and an assertion. Receipt
 * lists are compared with arrays read from server.seed, and receipt taps and pay buttons are
 * checked by the URL they start or load.
 */
package com.zenvodex.grivenancev2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.zenvodex.grivenancev2.UiScreens.CompanySearchActivity;
import com.zenvodex.grivenancev2.UiScreens.CompanyTaxActivity;
import com.zenvodex.grivenancev2.UiScreens.CompanyTaxDescriptionActivity;
import com.zenvodex.grivenancev2.UiScreens.CompanyTaxDetailActivity;
import com.zenvodex.grivenancev2.UiScreens.CompanyTaxList;
import com.zenvodex.grivenancev2.UiScreens.LoginActivity;
import com.zenvodex.grivenancev2.UiScreens.MobileNumberCompanyActivity;
import com.zenvodex.grivenancev2.UiScreens.MobileNumberProfessionalActivity;
import com.zenvodex.grivenancev2.UiScreens.MobileNumberPropertyActivity;
import com.zenvodex.grivenancev2.UiScreens.NavigationDrawerActivity;
import com.zenvodex.grivenancev2.UiScreens.OtpActivity;
import com.zenvodex.grivenancev2.UiScreens.OtpTaxActivity;
import com.zenvodex.grivenancev2.UiScreens.PaymentActivity;
import com.zenvodex.grivenancev2.UiScreens.ProfessionTaxSearch;
import com.zenvodex.grivenancev2.UiScreens.ProfessionTaxlist;
import com.zenvodex.grivenancev2.UiScreens.ProfessionalDescriptionScreen;
import com.zenvodex.grivenancev2.UiScreens.ProfessionalTaxActivity;
import com.zenvodex.grivenancev2.UiScreens.ProfessionalTaxDetailsActivity;
import com.zenvodex.grivenancev2.UiScreens.PropertySearchActivity;
import com.zenvodex.grivenancev2.UiScreens.PropertyTaxActivity;
import com.zenvodex.grivenancev2.UiScreens.PropertyTaxDescriptionActivity;
import com.zenvodex.grivenancev2.UiScreens.PropertyTaxDetailActivity;
import com.zenvodex.grivenancev2.UiScreens.TaxList;
import com.zenvodex.grivenancev2.UiScreens.TradeLicenceActivity;
import com.zenvodex.grivenancev2.UiScreens.TradeLicenceDetailActivity;
import com.zenvodex.grivenancev2.UiScreens.WebActivityCompanynew;
import com.zenvodex.grivenancev2.UiScreens.WebActivityProfessionalnew;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** Taxes and licences: property, professional and company tax, trade licence, from the citizen's Home tab. */
public class TaxTest extends AppTest {
    /**
     * The registered citizen's number. The one-argument taxOtp and enterTaxOtp default to it, and
     * server.lastOtp(MOBILE) reads the code the server last issued for it.
     */
    private static final String MOBILE = "9876543210";
    /**
     * Base of the receipt URLs the app opens, so whole intent data strings can be compared.
     */
    private static final String ERP = "https://erp.chennaicorporation.gov.in";
    /**
     * The drawer activity the tests read views from; home() sets it, and companyTaxSurvivesTurning
     * replaces it after each recreate because the old instance no longer holds the screens.
     */
    private NavigationDrawerActivity nav;

    // ---- jobs

    /** Property tax by zone, ward and bill number (with the empty-field and unknown-bill messages). */
    @Test
    public void propertyTaxByBill() {
        View form = propertySearch();
        // Submitting with nothing picked or typed is rejected with a toast before any request.
        click(form.findViewById(R.id.submit_button));
        assertEquals("Please fill out the fields", toast());

        pick(form.findViewById(R.id.zone_spinner), "09-Teynampet");
        pick(form.findViewById(R.id.division_spinner), "Ward-105");
        type(form.findViewById(R.id.bill_edit), "999");
        click(form.findViewById(R.id.submit_button));
        // The unknown bill 999 is answered by the server later, so the toast is polled; the search
        // form must stay shown.
        idleUntil(() -> "Invalid Data".equals(toast()));
        assertTrue(screen() instanceof PropertyTaxActivity);

        // The same form view is reused with only the bill number changed to the seeded 1234.
        type(form.findViewById(R.id.bill_edit), "1234");
        click(form.findViewById(R.id.submit_button));
        // Total due is current due plus arrears: 1950.00 + 950.00 = 2900.00.
        Fragment d = screen(PropertyTaxDescriptionActivity.class);
        // Seed: 1850/1850, 1850/1850, 1950/1000 (950 arrears), current half-year 1950 unpaid.
        assertEquals(Arrays.asList("PRIYA SHARMA", "12, LUZ CHURCH ROAD, MYLAPORE", "1950.00", "1950.00", "950.00", "2900.00"),
                values(d, R.id.name_value, R.id.address_value, R.id.current_tax_value, R.id.current_tax_due_value,
                        R.id.arrear_due_value, R.id.Total_due_value));
    }

    /** Property tax details: the half-year rows and receipts; a receipt tap opens the receipt page. */
    @Test
    public void propertyTaxDetailsAndReceipt() {
        click(propertyDescription().getView().findViewById(R.id.view_details));
        Fragment detail = screen(PropertyTaxDetailActivity.class);
        assertEquals("PRIYA SHARMA", text(detail, R.id.person_name));
        // Each row reads year, demand, collection and arrears; for example 2019-20/1 demanded
        // 1950.00 and collected 1000.00, which leaves 950.00.
        assertEquals(Arrays.asList("2018-19/1 1850.00 1850.00 0.00", "2018-19/2 1850.00 1850.00 0.00",
                "2019-20/1 1950.00 1000.00 950.00", "2019-20/2 1950.00 0.00 1950.00"), halfYears(detail));
        ListView receipts = detail.getView().findViewById(R.id.receipt_list_view);
        // The receipt adapter is set only after the details load, so it is polled before any row
        // is read.
        idleUntil(() -> receipts.getAdapter() != null);
        // The rows must equal the receipts array of the seed's first assessment, in order.
        assertEquals(seedList("assessments", 0, "receipts"), rows(receipts, R.id.receipt_list));

        // Tapping the second receipt starts an ACTION_VIEW intent whose URL carries the receipt
        // number, a consumer code built from zone, ward and padded bill, and service code PT.
        click(row(receipts, 1).findViewById(R.id.receipt_list));
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ERP + "/collection/citizen/onlineReceipt!viewMobileReceipt.action?receiptNumber=PT/09/2018/118734"
                + "&consumerCode=09-Teynampet-Ward-105-01234-000&serviceCode=PT", view.getDataString());

        // Back returns to the description, and its pay button opens payment for the same property
        // id.
        click(detail.getView().findViewById(R.id.back_button));
        click(screen(PropertyTaxDescriptionActivity.class).getView().findViewById(R.id.pay));
        assertEquals("09-Teynampet-Ward-105-01234-000", text(screen(PaymentActivity.class), R.id.property_id_value));
    }

    /** Pay property tax: the payment screen shows the bill. */
    @Test
    public void payPropertyTax() {
        // The payment screen repeats the description's amounts and adds the full property id and
        // its bill part, 01234-000.
        click(propertyDescription().getView().findViewById(R.id.pay));
        Fragment pay = screen(PaymentActivity.class);
        assertEquals(Arrays.asList("PRIYA SHARMA", "09-Teynampet-Ward-105-01234-000", "12, LUZ CHURCH ROAD, MYLAPORE",
                        "01234-000", "1950.00", "1950.00", "950.00", "2900.00"),
                values(pay, R.id.name_value, R.id.property_id_value, R.id.address_value, R.id.bill_value,
                        R.id.current_tax_value, R.id.current_due_value, R.id.arrear_due_value, R.id.total_due_value));
    }

    /** Properties by mobile with OTP (mobile checks, resend), the list, a row's description. */
    @Test
    public void propertiesByMobileWithOtp() {
        home();
        click(nav.findViewById(R.id.property_tax_button));
        click(screen(PropertySearchActivity.class).getView().findViewById(R.id.mobile_button));
        View form = screen(MobileNumberPropertyActivity.class).getView();
        // An empty number and a five-digit number get different toasts before any OTP is
        // requested.
        click(form.findViewById(R.id.submit_button_mob));
        assertEquals("Mobile Number Should not be Empty", toast());
        type(form.findViewById(R.id.mob_edit), "98765");
        click(form.findViewById(R.id.submit_button_mob));
        assertEquals("Please Enter Valid Mobile Number", toast());
        View otp = taxOtp(form.findViewById(R.id.mob_edit), form.findViewById(R.id.submit_button_mob));

        // The first code is read before Resend is tapped. The wait then needs both a new code on
        // the server and the OTP layout visible again.
        String first = server.lastOtp(MOBILE);
        click(otp.findViewById(R.id.resend_linktax));
        idleUntil(() -> !first.equals(server.lastOtp(MOBILE))
                && otp.findViewById(R.id.parent_layout).getVisibility() == View.VISIBLE);
        // enterTaxOtp reads lastOtp again, so it enters the resent code rather than the first.
        enterTaxOtp(otp);

        ListView list = screen(TaxList.class).getView().findViewById(R.id.list_view);
        // Both properties belong to the same owner; the list shows a short id of zone, ward and
        // bill.
        assertEquals(Arrays.asList("09-105-01234-000", "09-106-00457-000"), rows(list, R.id.textView1));
        assertEquals(Arrays.asList("PRIYA SHARMA", "PRIYA SHARMA"), rows(list, R.id.textView2));
        // The second property has no arrears, so its total due equals its current tax, 3200.00.
        clickRow(list, 1);
        Fragment d = screen(PropertyTaxDescriptionActivity.class);
        assertEquals(Arrays.asList("ROYAPETTAH HIGH ROAD, MYLAPORE", "3200.00", "3200.00", "0.00", "3200.00"),
                values(d, R.id.address_value, R.id.current_tax_value, R.id.current_tax_due_value, R.id.arrear_due_value,
                        R.id.Total_due_value));
    }

    /** Professional tax by zone, ward, category and unique id → description → details → pay / instalments. */
    @Test
    public void professionalTaxByIdDetailsAndPay() {
        home();
        click(nav.findViewById(R.id.profession_tax_button));
        click(screen(ProfessionTaxSearch.class).getView().findViewById(R.id.bill_button_profession));
        View form = screen(ProfessionalTaxActivity.class).getView();
        // A ward picked under another zone is not sent with the zone picked after it.
        pick(form.findViewById(R.id.zone_spinner), "13-Adyar");
        pick(form.findViewById(R.id.division_spinner), "Ward-157");
        pick(form.findViewById(R.id.category_spinner), "Private Establishment");
        type(form.findViewById(R.id.unique_edit), "1102");
        // Changing the zone after ward 157 was picked under 13-Adyar must leave the form
        // incomplete, so the ward, category and id are all given again before the next submit.
        pick(form.findViewById(R.id.zone_spinner), "09-Teynampet");
        click(form.findViewById(R.id.submit_button));
        assertEquals("Please fill out the fields", toast());
        pick(form.findViewById(R.id.division_spinner), "Ward-105");
        pick(form.findViewById(R.id.category_spinner), "Private Establishment");
        type(form.findViewById(R.id.unique_edit), "1102");
        click(form.findViewById(R.id.submit_button));
        // Total due is 2500.00 current plus 2500.00 arrears, 5000.00.
        Fragment d = screen(ProfessionalDescriptionScreen.class);
        // Seed: 2500/2500, then 2500 and 2500 unpaid.
        assertEquals(Arrays.asList("Professional Tax", "PRIYA TEXTILES", "LUZ CHURCH ROAD", "2500.00", "2500.00", "2500.00", "5000.00"),
                values(d, R.id.toolbar_title, R.id.name_value, R.id.address_value, R.id.current_tax_value,
                        R.id.current_tax_due_value, R.id.arrear_due_value, R.id.Total_due_value));

        click(d.getView().findViewById(R.id.view_details));
        Fragment detail = screen(ProfessionalTaxDetailsActivity.class);
        // Three half-years are listed; only the first is fully paid.
        assertEquals(Arrays.asList("2018-19/2 2500.00 2500.00 0.00", "2019-20/1 2500.00 0.00 2500.00",
                "2019-20/2 2500.00 0.00 2500.00"), halfYears(detail));
        ListView receipts = detail.getView().findViewById(R.id.receipt_list_view);
        idleUntil(() -> receipts.getAdapter() != null);
        // Compared against the receipts of the seed's second profTax entry (index 1).
        assertEquals(seedList("profTax", 1, "receipts"), rows(receipts, R.id.receipt_list));
        click(row(receipts, 0).findViewById(R.id.receipt_list));
        // Professional receipts use viewReceipt.action, whereas the property receipt above used
        // viewMobileReceipt.action; the consumer code ends in the category code and the id.
        assertEquals(ERP + "/collection/citizen/onlineReceipt!viewReceipt.action?receiptNumber=PRFT/09/2019/001876"
                        + "&consumerCode=09-Teynampet-Ward-105-PE-1102&serviceCode=PRFT",
                shadowOf(app()).getNextStartedActivity().getDataString());

        // payemi loads the collect URL with isSingleInstallment=yes; pay, after the web screen is
        // popped, loads it with isSingleInstallment=no.
        click(detail.getView().findViewById(R.id.payemi));
        assertTrue(loadedUrl(WebActivityProfessionalnew.class)
                .endsWith("/egproftax/citizen/mobile/searchAssessment!collectTaxMobile.action?ptnan=09-Teynampet-Ward-105-PE-1102&&isSingleInstallment=yes"));
        // Pops the web screen so the details fragment is back in the content frame for the pay
        // tap.
        nav.getSupportFragmentManager().popBackStackImmediate();
        click(screen(ProfessionalTaxDetailsActivity.class).getView().findViewById(R.id.pay));
        assertTrue(loadedUrl(WebActivityProfessionalnew.class).endsWith("ptnan=09-Teynampet-Ward-105-PE-1102&isSingleInstallment=no"));
    }

    /** Professional tax by mobile with OTP → list → description. */
    @Test
    public void professionalTaxByMobile() {
        home();
        click(nav.findViewById(R.id.profession_tax_button));
        click(screen(ProfessionTaxSearch.class).getView().findViewById(R.id.mobile_button_profession));
        View form = screen(MobileNumberProfessionalActivity.class).getView();
        // Nine digits with a space in them are rejected as an invalid number.
        type(form.findViewById(R.id.mob_edit_profession), "98765 4321");
        click(form.findViewById(R.id.submit_button_mob));
        assertEquals("Please Enter Valid Mobile Number", toast());
        View otp = taxOtp(form.findViewById(R.id.mob_edit_profession), form.findViewById(R.id.submit_button_mob));
        // A box cleared after all four were filled: the OTP is not sent.
        typeOtp(otp, server.lastOtp(MOBILE), R.id.otp_text1tax, R.id.otp_text2tax, R.id.otp_text3tax, R.id.otp_text4tax);
        otp.findViewById(R.id.otp_text2tax).requestFocus();
        type(otp.findViewById(R.id.otp_text2tax), "");
        click(otp.findViewById(R.id.submit_buttontax));
        assertEquals(View.VISIBLE, otp.findViewById(R.id.parent_layout).getVisibility());
        // enterTaxOtp refills all four boxes with the current code, so the cleared box is filled
        // again.
        enterTaxOtp(otp);
        ListView list = screen(ProfessionTaxlist.class).getView().findViewById(R.id.list_view_profession);
        // The list shows the id with its number padded to 01102, unlike the consumer code in URLs.
        assertEquals(Arrays.asList("09-105-PE-01102"), rows(list, R.id.textView1));
        clickRow(list, 0);
        Fragment d = screen(ProfessionalDescriptionScreen.class);
        assertEquals(Arrays.asList("PRIYA TEXTILES", "2500.00", "5000.00"), values(d, R.id.name_value, R.id.current_tax_value, R.id.Total_due_value));
        click(d.getView().findViewById(R.id.view_details));
        assertEquals(3, halfYears(screen(ProfessionalTaxDetailsActivity.class)).size());
    }

    /** Company tax by zone, ward and number → description → details with receipts → pay. */
    @Test
    public void companyTaxByNumberDetailsAndPay() {
        home();
        click(nav.findViewById(R.id.company_tax_button));
        click(screen(CompanySearchActivity.class).getView().findViewById(R.id.bill_button));
        View form = screen(CompanyTaxActivity.class).getView();
        // A ward picked under another zone is not sent with the zone picked after it.
        pick(form.findViewById(R.id.zone_spinner), "09-Teynampet");
        pick(form.findViewById(R.id.division_spinner), "Ward-105");
        pick(form.findViewById(R.id.zone_spinner), "10-Kodambakkam");
        type(form.findViewById(R.id.bill_edit), "456");
        click(form.findViewById(R.id.submit_button));
        assertEquals("Please fill out the fields", toast());
        // Only the ward is picked again; the bill number typed before the failed submit is kept.
        pick(form.findViewById(R.id.division_spinner), "Ward-118");
        click(form.findViewById(R.id.submit_button));
        Fragment d = screen(CompanyTaxDescriptionActivity.class);
        // No arrears, so the total due equals the current due of 5400.00.
        assertEquals(Arrays.asList("SRI MURUGAN TRADERS PVT LTD", "58, USMAN ROAD, T. NAGAR", "5400.00", "5400.00", "0.00", "5400.00"),
                values(d, R.id.name_value, R.id.address_value, R.id.current_tax_value, R.id.current_tax_due_value,
                        R.id.arrear_due_value, R.id.Total_due_value));

        click(d.getView().findViewById(R.id.view_details));
        Fragment detail = screen(CompanyTaxDetailActivity.class);
        // The demand rose from 5000.00 to 5400.00 between the two years; only the last half-year
        // is unpaid.
        assertEquals(Arrays.asList("2018-19/2 5000.00 5000.00 0.00", "2019-20/1 5400.00 5400.00 0.00",
                "2019-20/2 5400.00 0.00 5400.00"), halfYears(detail));
        ListView receipts = detail.getView().findViewById(R.id.receipt_list_view);
        idleUntil(() -> receipts.getAdapter() != null);
        assertEquals(seedList("companyTax", 0, "receipts"), rows(receipts, R.id.receipt_list));
        click(row(receipts, 0).findViewById(R.id.receipt_list));
        // Only the tail of the URL is compared: receipt number, consumer code and service code CT.
        assertTrue(shadowOf(app()).getNextStartedActivity().getDataString().endsWith(
                "receiptNumber=CT/10/2019/000145&consumerCode=10-Kodambakkam-Ward-118-000456&serviceCode=CT"));

        click(detail.getView().findViewById(R.id.pay));
        assertTrue(loadedUrl(WebActivityCompanynew.class).endsWith(
                "/egcompanytax/citizen/mobile/searchCompany!viewCollectTax.action?ctnno=10-Kodambakkam-Ward-118-000456&isSingleInstallment=no"));
    }

    /** Company tax: turning the phone on the search form or on the description does not crash; the app goes on at Home. */
    @Test
    public void companyTaxSurvivesTurning() {
        home();
        // A controlled copy of the drawer is built from the logged-in activity's intent, because
        // recreate() needs the controller; nav is pointed at it so helpers read the new instance.
        ActivityController<NavigationDrawerActivity> c = Robolectric.buildActivity(NavigationDrawerActivity.class, nav.getIntent()).setup();
        nav = c.get();
        companyForm();
        // recreate() runs the teardown and rebuild of a configuration change; the form is reached
        // again from Home on the new instance.
        nav = c.recreate().get();
        View form = companyForm();
        pick(form.findViewById(R.id.zone_spinner), "10-Kodambakkam");
        pick(form.findViewById(R.id.division_spinner), "Ward-118");
        type(form.findViewById(R.id.bill_edit), "456");
        click(form.findViewById(R.id.submit_button));
        // The description must be showing before the second recreate.
        screen(CompanyTaxDescriptionActivity.class);
        nav = c.recreate().get();
        // After turning on the description, the test only requires Home's company tax button to
        // appear again.
        idleUntil(() -> nav.findViewById(R.id.company_tax_button) != null);
    }

    /** Company tax by mobile with OTP lands on the company list; a row opens the company's description. */
    @Test
    public void companyTaxByMobile() {
        home();
        click(nav.findViewById(R.id.company_tax_button));
        click(screen(CompanySearchActivity.class).getView().findViewById(R.id.mobile_button));
        // Back from the mobile form must return to the search choice, and the mobile button must
        // open the form again.
        click(screen(MobileNumberCompanyActivity.class).getView().findViewById(R.id.back_button));
        click(screen(CompanySearchActivity.class).getView().findViewById(R.id.mobile_button));
        View form = screen(MobileNumberCompanyActivity.class).getView();
        enterTaxOtp(taxOtp(form.findViewById(R.id.mob_edit), form.findViewById(R.id.submit_button_mob)));
        ListView list = screen(CompanyTaxList.class).getView().findViewById(R.id.list_view);
        // The list shows the short id of zone, ward and number, 10-118-000456.
        assertEquals(Arrays.asList("10-118-000456"), rows(list, R.id.textView1));
        assertEquals(Arrays.asList("SRI MURUGAN TRADERS PVT LTD"), rows(list, R.id.textView2));
        clickRow(list, 0);
        Fragment d = screen(CompanyTaxDescriptionActivity.class);
        assertEquals(Arrays.asList("SRI MURUGAN TRADERS PVT LTD", "5400.00"), values(d, R.id.name_value, R.id.Total_due_value));
        click(d.getView().findViewById(R.id.view_details));
        assertEquals(3, halfYears(screen(CompanyTaxDetailActivity.class)).size());
    }

    /** Trade licence by number: owner, trade address, yearly demand and collection, receipts. */
    @Test
    public void tradeLicenceByNumber() {
        home();
        click(nav.findViewById(R.id.trade_licence_button));
        View form = screen(TradeLicenceActivity.class).getView();
        type(form.findViewById(R.id.licence_edit), "20190145");
        click(form.findViewById(R.id.submit_button));
        Fragment detail = screen(TradeLicenceDetailActivity.class);
        assertEquals(Arrays.asList("K. SELVAM", "34, MANNADY STREET, MANNADY"), values(detail, R.id.person_name, R.id.address_text));
        // Trade licence rows are yearly, with no half suffix; 2019-20's 1650.00 is wholly unpaid.
        assertEquals(Arrays.asList("2017-18 1500.00 1500.00 0.00", "2018-19 1500.00 1500.00 0.00", "2019-20 1650.00 0.00 1650.00"),
                halfYears(detail));
        ListView receipts = detail.getView().findViewById(R.id.receipt_list_view);
        idleUntil(() -> receipts.getAdapter() != null);
        assertEquals(seedList("tradeLicences", 0, "receipts"), rows(receipts, R.id.receipt_list));
        // The second receipt's consumer code is the licence code LIC0145, not the number typed in
        // the form.
        click(row(receipts, 1).findViewById(R.id.receipt_list));
        assertEquals(ERP + "/collection/citizen/onlineReceipt!viewReceipt.action?receiptNumber=TL/05/2018/010455"
                + "&consumerCode=LIC0145&serviceCode=TL", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    /** By-mobile error paths: an unregistered number, a wrong OTP, and a registered number without assessments. */
    @Test
    public void byMobileErrors() {
        home();
        click(nav.findViewById(R.id.property_tax_button));
        click(screen(PropertySearchActivity.class).getView().findViewById(R.id.mobile_button));
        View form = screen(MobileNumberPropertyActivity.class).getView();
        // An unregistered number is refused by the server, and the mobile form stays shown.
        type(form.findViewById(R.id.mob_edit), "9000000009");
        click(form.findViewById(R.id.submit_button_mob));
        idleUntil(() -> "Not a Registered Number, Kindly Register to Proceed".equals(toast()));
        assertTrue(screen() instanceof MobileNumberPropertyActivity);

        // A second registered number that has no assessments.
        String staff = "9840022222";
        View otp = taxOtp(form.findViewById(R.id.mob_edit), form.findViewById(R.id.submit_button_mob), staff);
        String code = server.lastOtp(staff);
        // The wrong code always differs from the real one: "2222" when the real code is "1111",
        // otherwise "1111".
        enterTaxOtp(otp, code.equals("1111") ? "2222" : "1111");
        idleUntil(() -> "Invalid OTP".equals(toast()));
        assertEquals(View.VISIBLE, otp.findViewById(R.id.parent_layout).getVisibility());
        // The right code passes the OTP check, but with no records the OTP screen stays shown.
        enterTaxOtp(otp, code);
        idleUntil(() -> "No records found for this mobile number".equals(toast()));
        assertTrue(screen() instanceof OtpTaxActivity);
    }

    // ---- helpers

    /** Logs the seeded citizen in (login, OTP from the server) and waits for the Home tab. */
    private void home() {
        // login(MOBILE) returns the drawer activity; Home's buttons appear later, so the property
        // tax button is awaited.
        nav = login(MOBILE);
        idleUntil(() -> nav.findViewById(R.id.property_tax_button) != null);
    }

    /** Types the citizen's mobile on a by-mobile screen and submits: the tax OTP screen. */
    private View taxOtp(EditText mobile, View submit) {
        return taxOtp(mobile, submit, MOBILE);
    }

    /**
     * Fills the number, submits and waits for the OTP screen, whose title must name the same
     * number after two spaces.
     */
    private View taxOtp(EditText mobile, View submit, String number) {
        type(mobile, number);
        click(submit);
        View otp = screen(OtpTaxActivity.class).getView();
        assertEquals("Enter the OTP we have sent to  " + number, ((TextView) otp.findViewById(R.id.otp_titletax)).getText().toString());
        return otp;
    }

    private void enterTaxOtp(View otp) {
        enterTaxOtp(otp, server.lastOtp(MOBILE));
    }

    /**
     * Fills the four tax OTP boxes from code and submits; the code need not be the valid one.
     */
    private void enterTaxOtp(View otp, String code) {
        typeOtp(otp, code, R.id.otp_text1tax, R.id.otp_text2tax, R.id.otp_text3tax, R.id.otp_text4tax);
        click(otp.findViewById(R.id.submit_buttontax));
    }

    /** Home → company tax → by number: the search form. */
    private View companyForm() {
        // The wait is needed after a recreate, when Home's button may not exist yet.
        idleUntil(() -> nav.findViewById(R.id.company_tax_button) != null);
        click(nav.findViewById(R.id.company_tax_button));
        click(screen(CompanySearchActivity.class).getView().findViewById(R.id.bill_button));
        return screen(CompanyTaxActivity.class).getView();
    }

    /** Home → property tax → by bill: the search form. */
    private View propertySearch() {
        home();
        click(nav.findViewById(R.id.property_tax_button));
        click(screen(PropertySearchActivity.class).getView().findViewById(R.id.bill_button));
        return screen(PropertyTaxActivity.class).getView();
    }

    /**
     * Opens the description of the seeded bill 1234 in 09-Teynampet, Ward-105.
     */
    private Fragment propertyDescription() {
        View form = propertySearch();
        pick(form.findViewById(R.id.zone_spinner), "09-Teynampet");
        pick(form.findViewById(R.id.division_spinner), "Ward-105");
        type(form.findViewById(R.id.bill_edit), "1234");
        click(form.findViewById(R.id.submit_button));
        return screen(PropertyTaxDescriptionActivity.class);
    }

    /**
     * Whatever fragment the content frame holds, of any type or none.
     */
    private Fragment screen() {
        return fragmentIn(nav, R.id.content_frame);
    }

    /** Waits until the drawer's content frame shows that screen. */
    private <T extends Fragment> Fragment screen(Class<T> cls) {
        Fragment[] f = new Fragment[1];
        // Each polled fragment is kept in the array so it can be returned; both the type and a
        // created view are required before its fields are read.
        idleUntil(() -> cls.isInstance(f[0] = screen()) && f[0].getView() != null);
        return f[0];
    }

    /** The URL the payment web screen loads. */
    private <T extends Fragment> String loadedUrl(Class<T> cls) {
        WebView web = screen(cls).getView().findViewById(R.id.web_view);
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * The id must name a TextView inside the fragment's view, or the cast fails.
     */
    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Values come back in the order of the ids given.
     */
    private static List<String> values(Fragment f, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(text(f, id));
        return out;
    }

    /**
     * Reads the text of every adapter position, not only the rows on screen.
     */
    private static List<String> rows(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The half-year (or yearly) rows of a detail screen: year, demand, collection, arrears. */
    private static List<String> halfYears(Fragment detail) {
        // All detail screens share these list and row ids; each row becomes "year demand
        // collection arrears" joined with single spaces.
        ListView list = detail.getView().findViewById(R.id.list_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View r = row(list, i);
            out.add(((TextView) r.findViewById(R.id.year_text)).getText() + " " + ((TextView) r.findViewById(R.id.demand_text)).getText()
                    + " " + ((TextView) r.findViewById(R.id.collection_text)).getText() + " " + ((TextView) r.findViewById(R.id.arrears_text)).getText());
        }
        return out;
    }

    /**
     * Reads server.seed[key][index][field] as a list of strings; for example seedList("profTax",
     * 1, "receipts") gives the second professional entry's receipt numbers.
     */
    private static List<String> seedList(String key, int index, String field) {
        List<String> out = new ArrayList<>();
        server.seed.getAsJsonArray(key).get(index).getAsJsonObject().getAsJsonArray(field).forEach(e -> out.add(e.getAsString()));
        return out;
    }
}
