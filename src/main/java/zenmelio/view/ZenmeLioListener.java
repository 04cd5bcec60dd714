/*
 * Callbacks a host implements to learn whether the banner page loaded, or why it failed.
 */
package zenmelio.view;

public interface ZenmeLioListener {

    /**
     * リクエストしたAdMaker広告のレスポンス取得が成功したとき呼ばれる。
     *
     */
    void onReceiveZenmeLio();

    /**
     * リクエストしたAdMaker広告のレスポンス取得が失敗したとき呼ばれる。
     *
     */
    void onFailedToReceiveZenmeLio(String error);

}
