/*
 * Runs one in-app purchase screen that is paid from a point balance held on a store gateway
 * server. On each resume a background task checks whether the user has given phone-book consent,
 * and shows an agreement dialog if not. With consent it fetches the balance, then asks the shop
 * server for an order, which returns an order sequence, a price and a product name and starts a
 * 120-second timeout. Confirming sends a confirm-order request and shows a success layout, while
 * cancelling, the back or home key, pausing with an order open and several server errors send a
 * cancel-order request. The flags confirmOrderButton and cencalOrderButton decide which requests
 * may start, and dataHolder carries gameNo, memberNo, orderSeq and error messages to the success,
 * fail and cancel handlers.
 */
package com.ixrorio.hsp.payment.softbank.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.payment.db.PaymentDBManager;
import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.model.PurchaseData;
import com.ixrorio.hsp.payment.softbank.Contants;
import com.ixrorio.hsp.payment.softbank.Util;
import com.ixrorio.hsp.payment.softbank.activity.callback.ProcessPurchaseCancel;
import com.ixrorio.hsp.payment.softbank.activity.callback.ProcessPurchaseFail;
import com.ixrorio.hsp.payment.softbank.activity.callback.ProcessPurchaseSuccess;
import com.ixrorio.hsp.payment.util.LogUtil;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.activity.NomadBaseActivity;
import com.ixrorio.nomad.command.HspCommandHandler;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.dialog.InfoAgreementDialog;
import com.ixrorio.nomad.provider.PhoneInfoProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PurchaseActivity extends NomadBaseActivity {
  private InfoAgreementDialog agreementDialog = null;
  private UserProfileProvider mProvider = new UserProfileProvider();

  private String appId = null;
  private AnsGetUserMashupProfile answerUserProfile = null;
  private View layout = null;
  private TextView paymentProdName = null;
  private TextView paymentPrice = null;

  /**
   * Sent as the memberNo query parameter in every server request; getLong leaves it 0 when the
   * extra is absent.
   */
  private long memberNo = 0; // 회원번호
  private String prodID = ""; // 상품번호
  /**
   * The 20002 default is replaced whenever the intent has extras, where getInt yields 0 for a
   * missing key, and again from the game data when appId is empty.
   */
  private int gameNo = 20002; // 게임번호
  /**
   * Stays 0 until AskShopAsyncTask gets a successful order, so a cancel sent before that carries
   * orderSeq=0.
   */
  private long orderSeq = 0; // 주문번호
  private int processSeq = 0;
  private String ticket = ""; // 티켓
  /**
   * Set to true as soon as an order response arrives. While false, onClickOKButton ignores taps;
   * while true, onPause and openPaymentWeb cancel the open order.
   */
  private boolean confirmOrderButton = false; // 결제확정버튼
  /**
   * Read by CancelOrderAsyncTask to choose between opening PaymentWebActivity and finishing.
   */
  private boolean bPaymentWeb = false; // 주문취소 후 결제웹으로 이동할지 여부
  /**
   * Stops a second cancel request from starting while one is in flight; both cancel tasks clear it
   * in onPostExecute.
   */
  private boolean cencalOrderButton = false; // 주문 취소 버튼
  /**
   * Stops onResume from starting another consent check while one is pending. It is cleared only
   * once the balance request has been issued.
   */
  private boolean bCheckAllowedPhoneBook = false; // 수신동의 확인 여부(진입시)
  private int price = 0; // 상품금액
  private String prodName = ""; // 상품이름
  /**
   * The balance from GetMyBalanceAsyncTask, compared with price when the user confirms.
   */
  private int myPoint = 0; // 내포인트

  private Handler mHandler = new Handler();
  /**
   * The single-shot timeout from settingTimer. onPause, reqShopServer and both cancel tasks stop
   * and clear it.
   */
  private Timer timer = null;

  private ImageView paymentFrameTop;

  /**
   * Shared map handed to the ProcessPurchase handlers; it holds gameNo, memberNo, orderSeq and
   * "message".
   */
  private HashMap<String, Object> dataHolder;

  /**
   * Supplies the shop server and store gateway base URLs used by every async task.
   */
  private MobileIxrorioPaymentImpl mhgPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    dataHolder = new HashMap<String, Object>();

    // 변수 초기화
    if (this.getIntent() != null && this.getIntent().getExtras() != null) {
      // Extras are read only when the intent carries a bundle. The ticket below comes from the
      // container, not from the intent.
      appId = this.getIntent().getExtras().getString("appId");
      gameNo = this.getIntent().getExtras().getInt("gameNo");
      memberNo = this.getIntent().getExtras().getLong("memberNo");
      prodID = this.getIntent().getExtras().getString("prodId");
      processSeq = this.getIntent().getExtras().getInt("processSeq");
      ticket = MHGContainer.getInstance().getMobileIxrorio().getTicket();
      LogUtil.debug("1================ appId(" + appId + "), gameNo(" + gameNo + ")");
      LogUtil.debug("1================ sno(" + memberNo + "), prodID(" + prodID + ")");
      LogUtil.debug("1================ processSeq(" + processSeq + ")");
    }

    // appId 값이 없을 경우 MHGContainer에 저장한 값을 복원한다.
    MHGContainer mhg = MHGContainer.getInstance();
    // Restores appId and gameNo from the game data interface when the intent gave no appId, for
    // example when it had no extras.
    if ((appId == null || "".equals(appId)) && mhg != null) {
      MobileIxrorioImpl mobileIxrorio = mhg.getMobileIxrorio();
      if (mobileIxrorio != null && mobileIxrorio.getGameDataInterface() != null) {
        appId = mobileIxrorio.getGameDataInterface().getGameId();
        gameNo = mobileIxrorio.getGameDataInterface().getGameNo();
      }
    }
    // Put after the fallback so the handlers receive the restored gameNo.
    dataHolder.put("gameNo", this.gameNo);
    dataHolder.put("memberNo", this.memberNo);

    // 레이아웃 설정
    int layout_id = getResources().getIdentifier("mobile_ixrorio_softbank_payment", "layout", getPackageName());
    // The layout is looked up by resource name at run time, so a missing resource yields an id of
    // 0 and the inflate fails.
    layout = getLayoutInflater().inflate(layout_id, null);
    setContentView(layout);

    // Product name and price stay hidden until AskShopAsyncTask fills them from the order
    // response.
    paymentProdName = (TextView) layout.findViewWithTag("paymentProdName");
    paymentProdName.setVisibility(TextView.INVISIBLE);
    paymentPrice = (TextView) layout.findViewWithTag("paymentPrice");
    paymentPrice.setVisibility(TextView.INVISIBLE);
    paymentFrameTop = (ImageView) layout.findViewWithTag("paymentFrameTop");
    // Tapping the top frame image goes to openPaymentWeb.
    paymentFrameTop.setOnClickListener(registPaymentClickListener);
  }

  @Override
  protected void onResume() {
    // The flag makes the consent check start once per pass. It is reset after reqShopServer runs,
    // so a later resume checks again.
    if (!bCheckAllowedPhoneBook) {
      // 수신동의 체크하기
      bCheckAllowedPhoneBook = true;
      new checkAllowedPhoneBook().execute();
      this.showProgress(Contants.PlaseWait);
    }
    super.onResume();
  }

  @Override
  protected void onPause() {
    // Leaving the screen with an order open sends a cancel for that order. The cancel reply then
    // finishes the activity, because bPaymentWeb is false.
    if (confirmOrderButton) {
      confirmOrderButton = false;
      CancelOrderSendToServer();
    }
    // Stopping the timer here keeps the timeout dialog from appearing while the screen is paused.
    if (timer != null) {
      timer.cancel();
      timer.purge();
      timer = null;
    }

    super.onPause();
  }

  /**
   * 결제웹 오픈
   */
  private void openPaymentWeb() {
    // Without a network connection only an alert is shown and no request is sent.
    if (!NetworkUtil.isConnectNetwork(this.getApplicationContext())) {
      popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
    } else {
      // With an order open the order is cancelled first; because bPaymentWeb is set,
      // CancelOrderAsyncTask then opens PaymentWebActivity instead of finishing.
      if (confirmOrderButton) { // 주문확정 상태에서 결제웹을 열경우에는 먼저 주문취소를 해야함
        confirmOrderButton = false;
        bPaymentWeb = true;
        CancelOrderSendToServer();
      } else {
        // 수신동의 체크하기
        new checkAllowedPhoneBook().execute();
        // With no open order this starts the consent check again, which leads back into the
        // balance and order requests.
        this.showProgress(Contants.PlaseWait);
      }
    }
  }

  /**
   * 이벤트 함수 (확인 버튼)
   */
  public void onClickOKButton(View v) {
    // Taps are ignored until an order response has arrived and set the flag.
    if (!confirmOrderButton) {
      return;
    }

    // For example, with myPoint 300 and price 500 the balance is -200 and the top-up dialog opens;
    // with myPoint 500 and price 500 it is 0 and the order is confirmed.
    int mybalance = myPoint - price;
    if (mybalance < 0) {
      showDialogformConfirmOrder();
    } else {
      // Cleared before the request so a second tap cannot send another confirm.
      confirmOrderButton = false;
      showProgress(Contants.PlaseWait);
      String memberId = Long.toString(memberNo);
      int gamenoW = gameNo;

      String parameta2 = "&storeAddInfo=";
      // With memberNo 123, gameNo 20002 and orderSeq 45 this gives
      // "?memberNo=123&gameNo=20002&storeId=SB&orderSeq=45&storeAddInfo=".
      String parameta = "?memberNo=" + memberId + "&gameNo=" + gamenoW + "&storeId=SB" + "&orderSeq=" + orderSeq + parameta2;
      new ConfirmOrderAsyncTask().execute(parameta);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A first press of back or home is consumed (true) even when a cancel is already pending;
    // repeated key events and other keys go to the superclass.
    boolean result = true;
    if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) // 백키 일경우
        || (keyCode == KeyEvent.KEYCODE_HOME && event.getRepeatCount() == 0) // 홈키 일경우
      ) {
      // 주문 취소 처리
      if (!cencalOrderButton) {
        // The cancel is sent with the current orderSeq, which is 0 if no order has been created
        // yet.
        cencalOrderButton = true;
        String memberId = Long.toString(memberNo);
        int gamenoW = gameNo;

        String parameta2 = "&storeAddInfo=";
        String parameta = "?memberNo=" + memberId + "&gameNo=" + gamenoW + "&storeId=SB" + "&orderSeq=" + orderSeq + parameta2;
        new CancelOrderButtonAsyncTask().execute(parameta);
      }
    } else {
      result = super.onKeyDown(keyCode, event);
    }

    return result;
  }

  /**
   * 이벤트 함수 (취소 버튼)
   */
  public void onClickCancelButton(View v) {
    // 주문 취소 처리
    if (!cencalOrderButton) {
      // Same request as the back-key path; CancelOrderButtonAsyncTask reports the cancel to the
      // handler and finishes.
      cencalOrderButton = true;
      String memberId = Long.toString(memberNo);
      int gamenoW = gameNo;

      String parameta2 = "&storeAddInfo=";
      String parameta = "?memberNo=" + memberId + "&gameNo=" + gamenoW + "&storeId=SB" + "&orderSeq=" + orderSeq + parameta2;
      new CancelOrderButtonAsyncTask().execute(parameta);
    }
  }

  /**
   * Closes the screen directly without sending any cancel request.
   */
  public void onClickBackButton(View v) {
    finish();
  }

  /**
   * 수신동의 다이얼로그 표시 후 리턴될 핸들러 생성
   */
  private void showSmsAuthDialog() {
    // The handler receives the dialog's result; only msg.what 0 records consent and goes on to the
    // balance request.
    agreementDialog = new InfoAgreementDialog(this, 0, new Handler() {
      @Override
      public void handleMessage(Message msg) {
        if (msg.what == 0) {
          // 외부에서 입력됨(sms인증)
          Log.i("MyInfo", "mRefresh");
          // the consent is kept on the game server, as the passbook keeps it
          new PhoneInfoProvider().allowPhoneBookInBackground();
          try {
            // The flag is reset only after reqShopServer, so a failure here leaves it set and
            // processException closes the screen.
            reqShopServer();
            bCheckAllowedPhoneBook = false;
          } catch (Exception ex) {
            processException(ex);
          }
        }
      }
    }, hideGNB);

    // Any failure while showing the dialog is swallowed.
    try {
      agreementDialog.show();
    } catch (Exception e) {

    }
  }

  /**
   * 에러 메시지를 보여주고 확인시 화면을 닫는다.
   */
  private void showDialogformErrorMsg(String msg) {
    // Used for the timeout message; pressing OK closes the screen.
    new AlertDialog.Builder(this)
      .setMessage(msg)
      .setPositiveButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          finish();
        }
      })
      .show();
  }

  /**
   * 주문확정 상태에서 결제금액이 내포인트보다 클경우 다이얼로그로 경고와 결제웹창 열지 결정
   */
  private void showDialogformConfirmOrder() {
    // Shown when the balance is below the price. The positive button calls openPaymentWeb, which
    // cancels the still-open order before opening the payment web. The negative button leaves the
    // order open.
    new AlertDialog.Builder(this)
      .setMessage(Contants.myBalanceMsg)
      .setPositiveButton(Contants.myBalanceMsgOK, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          openPaymentWeb();
        }
      })
      .setNegativeButton(Contants.myBalanceMsgCancel, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          return;
        }
      })
      .setCancelable(true)
      .show();
  }

  /**
   * 서버에 잔여포인트를 질의하는 함수
   */
  private void reqShopServer() {
    // Any earlier timeout is dropped before a new balance request starts.
    if (timer != null) {
      timer.cancel();
      timer.purge();
      timer = null;
    }
    String memberId = Long.toString(memberNo);
    // For memberNo 123 the balance query is "?memberNo=123&storeId=SB".
    String parameta = "?memberNo=" + memberId + "&storeId=SB";
    new GetMyBalanceAsyncTask().execute(parameta);
  }

  /**
   * Exception을 처리하는 핸들러
   * Alert을 Popup하여 메시지를 보여준다
   */
  @Override
  public void processException(Exception ex) {
    // The dialog is built on the parent activity when this one is embedded in another, otherwise
    // on this activity.
    Activity parent = getParent();
    AlertDialog.Builder alertBuilder;

    if (parent != null) {
      alertBuilder = new AlertDialog.Builder(parent);
    } else {
      alertBuilder = new AlertDialog.Builder(this);
    }

    alertBuilder.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_title"));

    // Both a NullPointerException and a null argument, which the async tasks pass for a null
    // response, show the generic send-data error text.
    if (ex instanceof NullPointerException) {
      alertBuilder.setMessage(StringUtil.getFormatString(getApplicationContext(), NomadConstants.ERROR_MSG_SENDDATA));
    } else if (ex != null && ex.getMessage() != null) {
      alertBuilder.setMessage(ex.getMessage());
    } else {
      alertBuilder.setMessage(StringUtil.getFormatString(getApplicationContext(), NomadConstants.ERROR_MSG_SENDDATA));
    }

    // Both the button and cancelling the dialog finish the screen, so every path through here ends
    // the purchase screen.
    alertBuilder.setPositiveButton(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
      }
    });

    alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
      public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        finish();
      }
    });

    // Failures while showing the dialog are swallowed.
    try {
      alertBuilder.show();
    } catch (Exception e) {

    }
  }

  /**
   * 서버와 타임아웃 설정
   */
  void settingTimer() {
    // TimerTask runs on the timer's own thread, so the dialog is posted through mHandler, which
    // was created with the activity on the main thread. It fires once, 120000 ms after the call.
    timer = new Timer();
    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        mHandler.post(new Runnable() {
          public void run() {
            showDialogformErrorMsg(Contants.timeOut);
          }
        });
      }
    }, 120000);// 120초 타임아웃 설정
  }

  /**
   * 서버에 주문취소 요청
   */
  void CancelOrderSendToServer() {
    // Does nothing while another cancel is in flight, so repeated calls send a single request.
    if (!cencalOrderButton) {
      cencalOrderButton = true;
      String memberId = Long.toString(memberNo);
      int gamenoW = gameNo;

      String parameta2 = "&storeAddInfo=";
      String parameta = "?memberNo=" + memberId + "&gameNo=" + gamenoW + "&storeId=SB" + "&orderSeq=" + orderSeq + parameta2;
      new CancelOrderAsyncTask().execute(parameta);
    }
  }

  /**
   * 수신동의 확인 수행하는 부분
   */
  class checkAllowedPhoneBook extends AsyncTask<Void, Void, Exception> {
    /**
     * Holds the consent result from the background thread until onPostExecute reads it on the main
     * thread.
     */
    private boolean isSmsAuthcheck = false;

    @Override
    protected Exception doInBackground(Void... unuse) {
      Exception e = null;
      try {
        // Runs off the main thread and also stores the profile in answerUserProfile.
        answerUserProfile = mProvider.getUserProfile(gameNo);
        // 수신동의 여부 체크
        if (answerUserProfile.allowedPhoneBook) {
          isSmsAuthcheck = true;
        } else {
          isSmsAuthcheck = false;
        }
      } catch (Exception ex) {
        e = ex;
      }
      return e;
    }

    @Override
    protected void onPostExecute(Exception e) {
      // A failed profile fetch shows the error dialog, which closes the screen.
      if (e != null) {
        processException(e);
      } else {
        // Without consent the progress is hidden and the agreement dialog takes over; with consent
        // the balance request starts at once.
        if (!isSmsAuthcheck) {   //SMS 인증 미수행 사용자
          showSmsAuthDialog();
          hideProgress();
        } else { // SMS 인증 수행한 사용자
          // 구매 서버와의 상품확인
          reqShopServer();
          bCheckAllowedPhoneBook = false;
        }
        super.onPostExecute(e);
      }
    }
  }

  /**
   *  서버측에 구매를 요청하고 주문번호를 받는다.
   */
  class AskShopAsyncTask extends AsyncTask<String, Integer, HashMap<String, Object>> {

    @Override
    protected HashMap<String, Object> doInBackground(String... params) {
      // A failed connection returns null, and onPostExecute treats null as an unknown error.
      HashMap<String, Object> resultMap = null;
      String parameta = params[0];
      try {
        // Only this request uses the shop server URL; the balance, confirm and cancel requests use
        // the store gateway URL.
        String serverUrl = mhgPayment.getPaymentServerInfo().getShopServerUrl();
        // 서버와 연결하는 메소드
        resultMap = Util.ConnectionToServer(serverUrl + Contants.shopServerURL + parameta);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return resultMap;
    }

    /**
     * confirmOrderButton is set before the status is checked, so it is already true when an error
     * response is handled.
     */
    @Override
    protected void onPostExecute(HashMap<String, Object> resultMap) {
      // "주문확정" 버튼처리를 위해서 플래그를 변경한다.
      confirmOrderButton = true;

      //데이타 처리
      hideProgress();
      if (resultMap != null) {
        // The status is cast straight to Integer, so the response must contain an integer
        // "status".
        int status = (Integer) resultMap.get("status"); // 상태값 확인
        if (resultMap != null && status == 0) {
          // orderSeq arrives as an Integer and is widened to long, then shared with the handlers
          // through dataHolder.
          orderSeq = (Integer) resultMap.get("orderSeq"); // 주문번호 취득
          dataHolder.put("orderSeq", orderSeq);
          try {
            // 신규로 DB 적재처리(주문상태)
            PaymentDBManager.getInstance().insert(getApplicationContext(), new PurchaseData(orderSeq, 1));
          } catch (Exception e) {
            // If the local order record cannot be stored, a failure with code 50001002 is reported
            // and the order is cancelled, but the product is still displayed below.
            PaymentUtil.sendFailResponse(
              StringUtil.getFormatString(PurchaseActivity.this, "payment_err_msg_db")
              , 50001002);
            CancelOrderSendToServer();
          }

          //storeAddInfo 데이터 백업
          Object obj = resultMap.get("storeAddInfo");
          // Without a storeAddInfo map, price and prodName keep their earlier values, which start
          // as 0 and "".
          if (obj != null && obj instanceof HashMap<?, ?>) {
            HashMap<String, Object> mapStoreAdd = (HashMap<String, Object>) resultMap.get("storeAddInfo");
            price = (Integer) mapStoreAdd.get("price");
            prodName = (String) mapStoreAdd.get("prodName");
          }
          // After the product is shown, the 120-second timeout is started for the confirm step.
          paymentProdName = (TextView) layout.findViewWithTag("paymentProdName");
          paymentProdName.setVisibility(TextView.VISIBLE);
          paymentProdName.setText(prodName);
          paymentPrice = (TextView) layout.findViewWithTag("paymentPrice");
          paymentPrice.setVisibility(TextView.VISIBLE);
          // A price of 500 is shown as "500枚".
          paymentPrice.setText(Integer.toString(price) + "枚");

          // 타임아웃 설정
          settingTimer();
        } else {  // 에러가 난경우 핸들러 처리로...
          // A non-zero status always shows this fixed message instead of a message from the
          // server.
          String errorMessage = "エラーが発生しました。"; // 기타 상태 처리용
          dataHolder.put("message", errorMessage);
          // The fail handler is told first, then the order is cancelled, which finishes the
          // screen.
          HspCommandHandler handler = new ProcessPurchaseFail();
          ((ProcessPurchaseFail) handler).process(PurchaseActivity.this, null, null, "", dataHolder);
          // 에러가 날경우 즉시 주문취소를 해야함
          CancelOrderSendToServer();
        }
      } else {
        //알수없는에러 임
        LogUtil.debug("[payment] GetAskShopAsyncTask error : ask shop failed (result == null)");
        // A null response shows the generic error dialog, which closes the screen.
        processException(null);
      }
    }
  }

  /**
   * 서버에 주문취소를 요청한다.
   */
  class CancelOrderAsyncTask extends AsyncTask<String, Integer, HashMap<String, Object>> {
    @Override
    protected HashMap<String, Object> doInBackground(String... params) {
      // A failed connection returns null, and onPostExecute sends that to processException.
      HashMap<String, Object> resultMap = null;
      String parameta = params[0];
      try {
        // Uses the store gateway URL with the cancel-order path.
        String serverUrl = mhgPayment.getPaymentServerInfo().getStoreGatewayServerUrl();
        // 서버와 연결하는 메소드
        resultMap = Util.ConnectionToServer(serverUrl + Contants.cancelOrderURL + parameta);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return resultMap;
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> resultMap) {
      // Cleared first so later cancel requests can start again.
      cencalOrderButton = false;
      if (timer != null) {
        timer.cancel();
        timer.purge();
        timer = null;
      }

      //데이타 처리
      if (resultMap != null) {
        // Success and failure are only logged; both go on to open the payment web or finish.
        int status = (Integer) resultMap.get("status"); // 상태값 확인
        if (resultMap != null && status == 0) {
          // DB처리안함
          LogUtil.debug("[payment] CancelOrderAsyncTask success status 0");
        } else {
          LogUtil.debug("[payment] CancelOrderAsyncTask failed status : " + status);
        }

        // Set by openPaymentWeb when it had to cancel an open order first.
        if (bPaymentWeb) { // 결제웹 오픈 처리
          bPaymentWeb = false;

          Intent i = new Intent(getApplicationContext(), PaymentWebActivity.class);
          // These flags reuse an existing PaymentWebActivity at the top of the stack instead of
          // adding another one.
          i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          startActivity(i);
        } else {
          // Without a pending payment-web request, the screen closes after the cancel.
          finish();
        }
      } else {
        //알수없는에러 임
        LogUtil.debug("[payment] CancelOrderAsyncTask error : (result == null)");
        processException(null);
      }
    }
  }

  /**
   * 취소 버튼이나 백키, 홈키 입력시 서버에 주문취소를 요청한다.
   */
  class CancelOrderButtonAsyncTask extends AsyncTask<String, Integer, HashMap<String, Object>> {
    @Override
    protected HashMap<String, Object> doInBackground(String... params) {
      HashMap<String, Object> resultMap = null;
      String parameta = params[0];
      try {
        String serverUrl = mhgPayment.getPaymentServerInfo().getStoreGatewayServerUrl();
        // 서버와 연결하는 메소드
        resultMap = Util.ConnectionToServer(serverUrl + Contants.cancelOrderURL + parameta);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return resultMap;
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> resultMap) {
      // Cleared first so later cancel requests can start again.
      cencalOrderButton = false;
      if (timer != null) {
        timer.cancel();
        timer.purge();
        timer = null;
      }

      //데이타 처리
      if (resultMap != null) {
        // Any non-null response is reported as a cancel, whatever its status value.
        HspCommandHandler handler = new ProcessPurchaseCancel();
        ((ProcessPurchaseCancel) handler).process(PurchaseActivity.this, null, null, "", dataHolder);
        finish();
      } else {
        //알수없는에러 임
        LogUtil.debug("[payment] CancelOrderAsyncTask error : (result == null)");
        processException(null);
      }
    }
  }

  /**
   * 결제확인 버튼을 선택한 사용자
   */
  class ConfirmOrderAsyncTask extends AsyncTask<String, Integer, HashMap<String, Object>> {
    @Override
    protected HashMap<String, Object> doInBackground(String... params) {
      HashMap<String, Object> resultMap = null;
      String parameta = params[0];
      try {
        String serverUrl = mhgPayment.getPaymentServerInfo().getStoreGatewayServerUrl();
        // 서버와 연결하는 메소드
        resultMap = Util.ConnectionToServer(serverUrl + Contants.confirmOrderURL + parameta);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return resultMap;
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> resultMap) {
      //데이타 처리
      hideProgress();
      // A null response shows the generic error dialog, which closes the screen.
      if (resultMap != null) {
        int status = (Integer) resultMap.get("status"); // 상태값 확인
        if (resultMap != null && status == 0) {
          // On status 0 the success layout replaces the purchase layout, and its views are filled
          // below.
          layout = getLayoutInflater().inflate(
              getResources().getIdentifier("mobile_ixrorio_softbank_payment_ok", "layout", getPackageName()),
              null);

          setContentView(layout);

          if (layout != null) {
            TextView tv = (TextView) layout.findViewWithTag("paymentMyBalance");
            int nbalance = (Integer) resultMap.get("balance");
            // For example, with myPoint 800, price 500 and a balance of -1, "300枚" is shown; any
            // other value is shown as sent.
            if (nbalance == -1) { // -1로 받으면 내포인트에서 상품금액을 뺀 값을 표시
              String temp = Integer.toString(myPoint - price);
              tv.setText(temp + "枚");
            } else {
              String temp = Integer.toString(nbalance);
              tv.setText(temp + "枚");
            }
            TextView tvProdName = (TextView) layout.findViewWithTag("paymentProdName");
            tvProdName.setText(prodName);
            TextView tvPrice = (TextView) layout.findViewWithTag("paymentPrice");
            String temp = Integer.toString(price);
            tvPrice.setText(temp);
          }
          // The success handler runs after the views are filled and receives dataHolder with
          // orderSeq.
          HspCommandHandler handler = new ProcessPurchaseSuccess();
          ((ProcessPurchaseSuccess) handler).process(PurchaseActivity.this, null, null, "", dataHolder);
        } else {  // 에러가 난경우 핸들러 처리로...
          LogUtil.debug("[payment] ConfirmOrderAsyncTask error ");
          // The server's "msg" goes to the fail handler, then the order is cancelled, which
          // finishes the screen.
          String errorMessage = (String) resultMap.get("msg");
          dataHolder.put("message", errorMessage);
          HspCommandHandler handler = new ProcessPurchaseFail();
          ((ProcessPurchaseFail) handler).process(PurchaseActivity.this, null, null, "", dataHolder);

          // 에러가 날경우 즉시 주문취소를 해야함
          CancelOrderSendToServer();
        }
      } else {
        //알수없는에러 임
        LogUtil.debug("[payment] ConfirmOrderAsyncTask error : (result == null)");
        processException(null);
      }
    }
  }

  /**
   * 서버에 잔여포인트를 질의하고 성공시 상품 구매를 요청하는 클레스
   */
  class GetMyBalanceAsyncTask extends AsyncTask<String, Integer, HashMap<String, Object>> {
    @Override
    protected HashMap<String, Object> doInBackground(String... arg0) {
      HashMap<String, Object> resultMap = null;
      String sno = arg0[0];
      try {
        String serverUrl = mhgPayment.getPaymentServerInfo().getStoreGatewayServerUrl();
        // 서버와 연결하는 메소드
        resultMap = Util.ConnectionToServer(serverUrl + Contants.getBalanceURL + sno);

      } catch (Exception e) {
        e.printStackTrace();
      }
      return resultMap;
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> resultMap) {
      //데이타 처리
      if (resultMap == null) {
        LogUtil.debug("[payment] getBalanceURL error : resultMap==null");
        processException(null);
      } else {
        // The status stays -1 when it is missing or not an Integer, which leads to the failure
        // branch.
        int status = -1;
        Object obj = resultMap.get("status"); // 상태값 확인
        if (obj != null && obj instanceof Integer) {
          status = (Integer) resultMap.get("status"); // 상태값 확인
        }
        if (resultMap != null && status == 0) {
          TextView tv = (TextView) layout.findViewWithTag("paymentMyBalance");
          // The balance is stored in myPoint for the later comparison with price.
          myPoint = (Integer) resultMap.get("balance"); // 잔여포인트
          tv.setText(myPoint + "枚");

          // 서버 상품 요청 처리
          String prod = prodID;
          int gameno = gameNo;
          String memberId = Long.toString(memberNo);        // sno를 파라미터로 사용한다.
          String tic = ticket;

          String parameta2 = "&storeAddInfo=";
          // For prodId "p1", gameNo 20002 and memberNo 123 the query is
          // "?prodId=p1&gameNo=20002&storeId=SB&memberNo=123&ticket=<ticket>&storeAddInfo=".
          String parameta = "?prodId=" + prod + "&gameNo=" + gameno + "&storeId=SB" + "&memberNo=" + memberId + "&ticket=" + tic + parameta2;
          new AskShopAsyncTask().execute(parameta);
        } else {
          // On failure the balance shows "0枚", the fail handler gets the server's "msg", and the
          // screen closes without creating an order.
          TextView tv = (TextView) layout.findViewWithTag("paymentMyBalance");
          tv.setText("0枚");

          String errorMessage = (String) resultMap.get("msg"); // 에러 메시지
          dataHolder.put("message", errorMessage);
          HspCommandHandler handler = new ProcessPurchaseFail();
          ((ProcessPurchaseFail) handler).process(PurchaseActivity.this, null, null, "", dataHolder);
          finish();
        }
      }
    }
  }

  /**
   * Handles taps on the top frame image set up in onCreate.
   */
  View.OnClickListener registPaymentClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View arg0) {
      openPaymentWeb();
    }
  };
}
