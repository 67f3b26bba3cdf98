package top.lorrenia.model_multui.presenter;

/**
 * Requests of the user's area; LoginByCode creates one and makes no request through it.
 */
public class AreaPresenter {
}
