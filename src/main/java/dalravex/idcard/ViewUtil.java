package dalravex.idcard;

/**
 * getResourseIdByName and rectGivenCenter come from dalravex.vecard.ViewUtil.
 */
public final class ViewUtil extends dalravex.vecard.ViewUtil {
}
