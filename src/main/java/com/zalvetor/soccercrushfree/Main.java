/*
 * Entry activity that inherits all of BxActivity's behaviour without changes.
 */
package com.zalvetor.soccercrushfree;

import com.cytelor.marmalade.bxcustom.BxActivity;

public class Main extends BxActivity
{

}
