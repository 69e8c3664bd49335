/*
 * Gives every IUser operation an empty body, and showAccountCenter a false return, so a subclass
 * overrides only the calls it supports; isSupportMethod stays abstract, so each subclass must say
 * which method names it handles.
 */
package com.sollaza.sdk;

public abstract class ASCUserAdapter implements IUser {

    @Override
    abstract public boolean isSupportMethod(String methodName);

	@Override
	public void login() {}

    @Override
    public void loginCustom(String gameOpenId) {}

	@Override
	public void logout() {}

	@Override
	public void switchLogin() {}

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void exit() {}

    @Override
    public void realNameRegister() {}

    @Override
    public void queryAntiAddiction() {}

    @Override
    public void queryProducts() {}

    @Override
    public void submitExtraData(UserExtraData data) {}

    @Override
    public void postGiftCode(String giftCode) {}
}
