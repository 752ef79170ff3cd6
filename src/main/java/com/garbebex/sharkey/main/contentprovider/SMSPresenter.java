/*
 * Watches the size of the SMS inbox and forwards the newest incoming message to a connected watch
 * over a short Bluetooth connection. smsChange compares the current inbox count with a stored
 * baseline; when it has grown while the device is connected, GetNewSMS reads the newest inbox row
 * and resolves the sender through the contacts phone lookup. The sender and body then go either as
 * one text in a single SmsRemindCmd, or through smsTypeSetForSharkey_W1. That method lays the text
 * out into small-screen pages, measuring characters in width units (16 for ASCII, 24 otherwise),
 * and hands the pages to SmsManager before the first page is sent with its total and index. Each
 * send runs on its own new thread, and replies are at most logged.
 */
package com.garbebex.sharkey.main.contentprovider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.provider.ContactsContract;

import com.garbebex.sharkey.ble.SharkeyConnHelper;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.ble.sharkey.cmd.IReceiveSharkeyResp;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SmsRemindCmd;
import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.impl.AccountDbImpl;
import com.garbebex.sharkey.eventbus.other.SmsInfo;
import com.garbebex.sharkey.eventbus.other.SmsManager;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkeyII.R;
import com.garbebex.unionpay.adapter.sharkeyapp.BtBizShortConn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds per-instance state, so the inbox baseline is only meaningful if the same instance receives
 * every smsChange call.
 */
public class SMSPresenter {


	private static final Logger LOGGER = LoggerFactory.getLogger(SMSPresenter.class.getSimpleName());
	private static final String CONTACTS_LOOKUP = "content://com.android.contacts/phone_lookup/";
	/**
	 * Inbox size seen at the last check; growth past it is what marks a new message.
	 */
	private long inboxCount = 0;
	/**
	 * Shared by every GetNewSMS call and overwritten each time, so its contents always belong to
	 * the most recent message read.
	 */
	private String SMSStrings[]=new String[2];//[0]:sender,[1]:message;



	/**
	 * Takes the baseline at construction so that messages already in the inbox are never
	 * forwarded.
	 */
	public SMSPresenter() {
		inboxCount = getInboxCount();
	}

	public void smsChange() {
		long last_inbox_count = this.getInboxCount();
		LOGGER.debug("===last_inbox_count" + last_inbox_count + ",inboxCount" + inboxCount);
		// Only growth triggers a send, and only while the device reports CONNECTED; a decrease or
		// equal count sends nothing.
		if (last_inbox_count > inboxCount) {
			if (SharkeyDeviceModel.getSharkeyConnState() == SharkeyDevice.CONNECTED) {
				this.GetNewSMS();
			}
		} else {
			if (last_inbox_count < inboxCount) {
			}

		}
		// The baseline is updated in every case, so after deletions a later arrival is judged
		// against the lower count.
		inboxCount = last_inbox_count;
	}
	private void GetNewSMS() {
		try {
			Uri SMS_INBOX = Uri.parse("content://sms/inbox");//接收箱短信
			ContentResolver cr = CommonUtils.getAppContext().getContentResolver();
			String[] projection= {  "_id",
                    "thread_id",
                    "address",
                    "body",
                    "date",
                    "read",
                    "type" };

			// Sorting by _id descending makes the first row the newest message.
			Cursor cursor = cr.query(SMS_INBOX, projection, null,
					null, "_id desc");
			// Replaces the sender number with the contact name when reading the "address" column
			Cursor cursorWrapper = new CursorWrapper(cursor){

			@Override
			public String getString(int columnIndex) {
			// Each read of the address column runs a fresh contacts lookup on the raw number; any
			// other column passes straight through.
			if(super.getColumnIndex("address") == columnIndex){
			Uri lookupUri = Uri.parse(CONTACTS_LOOKUP+Uri.encode(super.getString(columnIndex)));
			Cursor c = CommonUtils.getAppContext().getContentResolver().query(lookupUri, null, null, null, null);
			if(c!=null){
				try {
				if(c.moveToFirst()){
					return c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
				}else{
					// A lookup that finds no contact yields the app's unknown_name string instead
					// of the number.
					return CommonUtils.getAppContext().getString(R.string.unknown_name);
				}
				} finally {
					c.close();
				}
			}
			}
				// Reached for other columns, and for the address column when the lookup query
				// returns a null cursor, giving the raw number.
				return super.getString(columnIndex);
			}
			};
			try {
			// Only the newest row is read; if several messages arrived between two checks, only
			// one is forwarded.
			if (cursorWrapper.moveToFirst())
			{
				int index_Address = cursorWrapper.getColumnIndex("address");
				SMSStrings[0]=cursorWrapper.getString(index_Address);


				int index_Body = cursorWrapper.getColumnIndex("body");
				SMSStrings[1]=cursorWrapper.getString(index_Body);


				LOGGER.debug("SMSXXX==={} INFO==={}", SMSStrings[0], SMSStrings[1]);

				SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
				if (sharkeyDevice == null) {
					LOGGER.error("sharkeyDevice not conn cannot notify sms!");
					return;
				}
				AccountDbImpl accountDbImpl = new AccountDbImpl();
				Account account = accountDbImpl.getAccount();
				if (account == null) {
					LOGGER.warn("Account not found cannot notify sms!");
					return;
				}
				// A sms push switch value of 2 stops forwarding; any other value lets it continue.
				if (account.getSwitch_sms_push() == 2) {
					LOGGER.warn("switch_phone_ close cannot notify sms!");
					return;
				}

				// Big-screen devices with the matching type string, and W2 or W2S types, get the
				// whole message unpaged; every other device takes the paged path.
				if ((sharkeyDevice.isUpDevice() && sharkeyDevice.getFuncSupport().getSmsPhoneType().equals("SMS_PHONE_TYPE_BIG_SCREEN"))
						|| sharkeyDevice.getType() == SharkeyDevice.TYPE_W2
						|| sharkeyDevice.getType() == SharkeyDevice.TYPE_W2S) {
				    LOGGER.debug("smsxxx 当前设备是,准备发送短信 ");
					// The sender line and body are joined with a newline into one text, with no
					// width limits applied.
					final String smsText = SMSStrings[0]+ "\n"+ SMSStrings[1];
					new Thread(new Runnable(){
						@Override
						public void run() {
							try {
								// Sent through a short connection on a separate thread, so the
								// content-provider caller is not held up by the Bluetooth
								// exchange.
								SharkeyConnHelper.getIns().exeShortConnBiz(new BtBizShortConn(new Callable<Boolean>(){
									@Override
									public Boolean call() throws Exception {
										SmsRemindCmd cmd = new SmsRemindCmd(0, 0, 3, smsText );
										cmd.sendAnsync(new IReceiveSharkeyResp() {
											@Override
											public void receive(BaseSharkeyCmdResp Resp) {
												// The reply is only logged with its length; nothing
												// is retried or stored.
												if(Resp !=null){
													byte length= Resp.getLength();
													int lent= HexSupport.toIntFromByte(length);
                                                    LOGGER.debug("smsxxx 收到设备的响应了 -- 长度为"+lent);
												}else {
                                                    LOGGER.debug("smsxxx 响应为空");
                                                }
											}
											
										});
										return null;
									}
								}, 0, 30000));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
					

				} else {
					LOGGER.debug("smsxxx 当前设备不是W2,准备发送短信 ");
					// Called for its effect on SmsManager; the returned JSON string is not used
					// here.
					smsTypeSetForSharkey_W1(SMSStrings[0], SMSStrings[1]);
					// These SmsManager reads come after the pages were stored by the call above,
					// so the order of these two steps must stay.
					String sendSmsContent= SmsManager.getFistSendSms();

					final int total = SmsManager.getSmsCount();
					final int index = SmsManager.getSmsIndex() +1;//不能write=0


					final SharkeyDevice device = sharkeyDevice;
					
					// On devices without content support the command is still sent, but with null
					// content.
					if(!device.getFuncSupport().isSmsContentSupport()) {
						LOGGER.info("{} SmsContentSupport is not cannot send sms content!", device.getSharkeyBleCommInfo().getKindName());
						sendSmsContent = null;
					}
					LOGGER.info("smsRemindCmd start send to watch");
					LOGGER.debug("sms send to dev is:{}",sendSmsContent);
					final String finalSmsContent = sendSmsContent;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								SharkeyConnHelper.getIns().exeShortConnBiz(new BtBizShortConn(new Callable<Boolean>() {
									@Override
									public Boolean call() throws Exception {
										// Uses the page total and one-based index read earlier,
										// with type 1, unlike the unpaged path's 0, 0, 3.
										SmsRemindCmd cmd = new SmsRemindCmd(total, index, 1, finalSmsContent);//1短信
										cmd.sendAnsync(new IReceiveSharkeyResp() {
											@Override
											public void receive(BaseSharkeyCmdResp cmdResp) {
											}
										});
										return null;
									}
								}, 0, 30000));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
			} finally {
			// Closing the wrapper and then the inner cursor releases the query whether or not a
			// send was started.
			cursorWrapper.close();
			if(cursor!=null){
			cursor.close();
			}
			}
		} catch (NullPointerException e) {
			// A NullPointerException anywhere in the query or dispatch is printed, and no message
			// is sent.
			e.printStackTrace();
		}
	}

	public String smsTypeSetForSharkey_W1(String smsNumberType,String shortMessageContent) {
		//对短信内容进行判断是否需要分屏，如果需要进行分屏，对分屏的内容进行分页的总页数进行命名
		boolean flag= judgeWhetherOneScreen(shortMessageContent);
		// Splits the body into pages of up to five display lines, each prefixed with the truncated
		// sender line. It stores them in SmsManager and returns them as JSON keyed by page number;
		// an empty body makes no pages and returns an empty JSON object.
		String s="";
		JSONObject jsonObject = new JSONObject();
		char[] ch=shortMessageContent.toCharArray();
		int[] intcharacter=new int[ch.length];
		int fromIndex=0;//开始截取索引号
		int index=0;
		int currentScateLenth=0;//此变量来限定屏宽--多屏时表明已经显示到小屏幕的第几个字符
		int smallScreenNumber=1;//小屏幕的计数,表明此时是第几屏
		String pageIndexSen="";
		List<SmsInfo> shortMessageList = new ArrayList<>();
		// Each pass builds one page and continues from where the previous page stopped.
		while(fromIndex<ch.length){
			String contentGross="";
			// When the whole body fits on one screen, lines start at width 8 and no page marker is
			// added.
			if(flag) {
				contentGross = "";
				currentScateLenth = 8;
			}else{
				pageIndexSen="["+smallScreenNumber+"]";
				contentGross = pageIndexSen;
				// The marker and its width offset depend on the page number: pages 1 to 9 start
				// the first line at 56, pages 10 to 99 at 72. With 56, ASCII reaches 200 after 9
				// characters (56+9*16); from 8 it takes 12 (8+12*16).
				if (smallScreenNumber<10){
					currentScateLenth = 56;
				}else if(smallScreenNumber<100){
					currentScateLenth = 72;
				}

			}

			// lineIndex counts completed lines; reaching 4 means the fifth line, the last allowed
			// on a page.
			int lineIndex=0;//表明是屏幕的第几行
			for (index=fromIndex; index < intcharacter.length; ++index) {//小屏行循环
				intcharacter[index] = (int) ch[index];
				if (ch[index] == '\n') {
					// On the fifth line a newline ends the page and is skipped; earlier it is kept
					// and starts a new line at width 8.
					if(lineIndex>=4) {
						 ++index;
						break;
					} else contentGross += ch[index];
					++lineIndex;
					currentScateLenth = 8;
				} else if (200 == currentScateLenth) {//判断是否文字换行显示到第二行
					if(lineIndex>=4){
						break;
					}
					++lineIndex;
					currentScateLenth = 8;//从下一屏开始计数,当前屏重新剩余的字统计计数
					--index;//判断是否文字换行后，后将index索引向前移动一个位置，拿到下一屏的数据中来。
				} else if ( 192 == currentScateLenth) {
					if(lineIndex>=4) {
						break;
					}
					++lineIndex;
					currentScateLenth = 8;
					--index;
				} else if ( 184 == currentScateLenth) {
					if (intcharacter[index] >= 0 && intcharacter[index] <= 127) {
						contentGross += ch[index];
						if(lineIndex>=4) {
							 ++index;
							if(index<intcharacter.length-1&&ch[index]=='\n') {
								++index;
							}
							currentScateLenth=8;
							break;
						}
						++lineIndex;
						currentScateLenth = 8;
					} else {
						if(lineIndex>=4) {
							break;
						}
						++lineIndex;
						currentScateLenth = 8;
						--index;
					}
				} else if ( 176 == currentScateLenth) {
					contentGross += ch[index];
					if(lineIndex>=4) {
						 ++index;
						if(index<intcharacter.length-1&&ch[index]=='\n') {
							++index;
						}
						currentScateLenth=8;
						break;
					}
					++lineIndex;
					currentScateLenth = 8;

				}else{
					if( lineIndex<4 ){//表明还未到第四行
						if (intcharacter[index]>=0&&intcharacter[index]<=127){
							contentGross+=ch[index];
							currentScateLenth+=16;
						}else {
							contentGross += ch[index];
							currentScateLenth += 24;

						}
					}else {//表明小屏已经到第四行了
						// On the fifth line, width 144 or 152 adds an ellipsis and ends the page
						// without consuming the character, so it begins the next page. From 8,
						// nine ASCII characters reach 152 (8+9*16).
						if( 152 == currentScateLenth||144 == currentScateLenth){//表明此时已经是第五行了
							contentGross+="...";
							break;
						}else if(136 == currentScateLenth){
							if (intcharacter[index]>=0&&intcharacter[index]<=127){//表明此时小屏的第四行，显示的字符是数字和字母
								contentGross+=ch[index];
								currentScateLenth+=16;
							}else {//表明此时小屏的第四行，显示的字符是中文
								contentGross+="...";
								break;
							}

						}else{//表明此时文字显示在->第一行至第三行
							if (intcharacter[index]>=0&&intcharacter[index]<=127){
								contentGross+=ch[index];
								currentScateLenth+=16;
							}else {
								contentGross += ch[index];
								currentScateLenth += 24;

							}
						}
					}
				}
			}

			try {
				// Every page repeats the sender line, cut to one line by smsNameTypeSet.
				contentGross=this.smsNameTypeSet(smsNumberType)+"\n"+contentGross;
				jsonObject.put(Integer.toString(smallScreenNumber), contentGross);
                shortMessageList.add(new SmsInfo(smallScreenNumber,contentGross));
				smallScreenNumber++;
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// index points at the first unconsumed character, which becomes the next page's start.
			fromIndex=index;
		}
		// The full page list is handed over before returning; GetNewSMS reads the count, index and
		// first page from SmsManager after this.
		SmsManager.allNewSms(shortMessageList);
		s=jsonObject.toString();
		return  s;
	}

	//对短信号码内容进行判断时候需要分行，如果分行，只需要保留第一行，对短信号码不进行分屏
	private String smsNameTypeSet( String shortMessageContent) {
		// Cuts the sender to what fits on one line, starting at width 0. Nine ASCII characters
		// pass: the ninth is seen at 128 and kept. Non-ASCII text stops at six: after six the
		// width is 144, and the seventh returns before it is appended.
		String contentGross = new String();
		char[] ch=shortMessageContent.toCharArray();
		int[] intcharacter=new int[ch.length];
		int fromIndex=0;//开始截取索引号
		int currentScateLenth=0;//此变量来限定屏宽--已经显示到第几个字符
		for (int index = fromIndex; index < intcharacter.length; ++index) {
			intcharacter[index] = (int) ch[index];
			if (144 == currentScateLenth||136 == currentScateLenth){//一行已满，不能再有数据了
				return contentGross;
			}
			if (128 == currentScateLenth) {
				if (intcharacter[index] >= 0 && intcharacter[index] <= 127) {
					contentGross += ch[index];
				}
				return contentGross;
			}
			if (intcharacter[index] >= 0 && intcharacter[index] <= 127) {
				contentGross += ch[index];
				currentScateLenth += 16;
			} else {
				contentGross += ch[index];
				currentScateLenth += 24;
			}
		}
		return  contentGross;
	}

	//判断接收到的短信内容是否可以在一屏内展示
	private boolean judgeWhetherOneScreen(String shortMessageContent){

		// Runs the same width walk as a page of smsTypeSetForSharkey_W1, starting at width 8
		// without a page marker, but builds no text.
		char[] ch=shortMessageContent.toCharArray();
		int[] intcharacter=new int[ch.length];
		int fromIndex=0;//开始截取索引号
		int currentScateLenth=0;//此变量来限定屏宽--多屏时表明已经显示到小屏幕的第几个字符
		int lineIndex=0;//表明是屏幕的第几行
		int index;
		for (index=fromIndex; index < intcharacter.length; ++index) {//小屏行循环
			intcharacter[index] = (int) ch[index];
			if (ch[index] == '\n') {
				if(lineIndex>=4){
					++index;
					break;
				}
				++lineIndex;
				currentScateLenth = 8;
			} else if (200 == currentScateLenth) {//判断是否文字换行显示到第二行
				if(lineIndex>=4){
					break;
				}
				++lineIndex;
				currentScateLenth = 8;//从下一屏开始计数,当前屏重新剩余的字统计计数
				--index;//判断是否文字换行后，后将index索引向前移动一个位置，拿到下一屏的数据中来。
			} else if ( 192 == currentScateLenth) {
				if(lineIndex>=4) {
					break;
				}
				++lineIndex;
				currentScateLenth = 8;
				--index;
			} else if ( 184 == currentScateLenth) {
				if (intcharacter[index] >= 0 && intcharacter[index] <= 127) {
					if(lineIndex>=4) {
						++index;
						if(index<intcharacter.length-1&&ch[index]=='\n') {
							++index;
						}
						break;
					}
					++lineIndex;
					currentScateLenth = 8;

				} else {
					if(lineIndex>=4) {
						break;
					}
					++lineIndex;
					currentScateLenth = 8;
					--index;
				}
			} else if ( 176 == currentScateLenth) {
				if(lineIndex>=4) {
					++index;
					if(index<intcharacter.length-1&&ch[index]=='\n') {
						++index;
					}
					break;
				}
				++lineIndex;
				currentScateLenth = 8;
			}else {
				if( lineIndex<4 ){//表明还未到第四行
					if (intcharacter[index]>=0&&intcharacter[index]<=127){
						currentScateLenth+=16;
					}else {
						currentScateLenth += 24;

					}
				}else {//表明小屏已经到第四行了
					if( 152 == currentScateLenth||144 == currentScateLenth){//表明此时已经是第五行了
						return false;
					}else if(136 == currentScateLenth){
						if (intcharacter[index]>=0&&intcharacter[index]<=127){//表明此时小屏的第四行，显示的字符是数字和字母
							currentScateLenth+=16;
						}else {//表明此时小屏的第四行，显示的字符是中文
							return false;
						}

					}else{//表明此时文字显示在->第一行至第三行
						if (intcharacter[index]>=0&&intcharacter[index]<=127){
							currentScateLenth+=16;
						}else {
							currentScateLenth += 24;

						}
					}
				}
			}
		}

		// True only when the walk consumed every character, so an empty body counts as fitting. A
		// break, even one that skips a trailing newline just before the end, leaves the index
		// short and gives false.
		if (index >= intcharacter.length) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * 获取到短信的总数量
	 */
	private int getInboxCount() {
		// Counts rows in the inbox provider and returns 0 when the query is empty or throws.
		Uri SMS_INBOX = Uri.parse("content://sms/inbox");//接收箱短信
		int count = 0;
		String[] projection = {  "_id",
				 "thread_id",
				 "address",
				 "body",
				 "date",
				 "read",
				 "type" };
		try {
			ContentResolver cr = CommonUtils.getAppContext().getContentResolver();

			Cursor cursor = cr.query(SMS_INBOX, projection, null,
					null, "_id desc");
			cursor.getCount();

			// A count of zero leaves count at its initial 0.
			if (cursor.getCount() > 0 && cursor != null)
			{
				count=cursor.getCount();

			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		catch (Exception e){
			LOGGER.error("getInboxCount Exception!!! ",e);
		}
		// Exceptions are printed or logged and swallowed, so a failed query reads as an empty
		// inbox and smsChange treats it as a decrease.
		return count;
	}
}
