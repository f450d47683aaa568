package jp.co.Elbelio.soft.cjfcc.validator;

import static org.junit.Assert.fail;

import jp.co.Elbelio.soft.cjfcc.common.CjfccException;

import org.junit.Test;

/** The attribute check of the date and time scope validator checks the bounds it is given. */
public class DateTimeScopeValidatorTest {

    @Test
    public void refusesAMinimumAfterTheMaximumItIsGiven() {
        DateTimeScopeValidator validator = new DateTimeScopeValidator();
        try {
            validator.checkAttributes("2020/02/01", "2020/01/01", "yyyy/MM/dd");
            fail("a minimum after the maximum was accepted");
        } catch (CjfccException expected) {
        }
    }
}
