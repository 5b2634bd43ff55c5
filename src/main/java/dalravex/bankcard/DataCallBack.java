package dalravex.bankcard;

/**
 *
 * Data callback by BankCard Identify.
 *
 */
public interface DataCallBack {
	

	/**
	 * Title: onBankCardDetected.<br>
	 * Description: callback the result,please getCardInfo from BankManager.<br>
	 */
    void onBankCardDetected(boolean success);

    /**
	 * Title: onCameraDenied.<br>
	 * Description: no Camera Permission.<br>
	 */
    void onCameraDenied();

}
