/*
 * Subclass of LoginActivity that adds nothing, so it behaves identically.
 */
package com.alnoVo.module.user.view.activity;

public class DerivedLoginActivity extends LoginActivity
{
}
