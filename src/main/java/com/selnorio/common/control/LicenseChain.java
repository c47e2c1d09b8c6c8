/*
 * Passes a license check through three nested inner classes, each creating the next and forwarding
 * the product code, key and version unchanged, until Stage3 calls
 * LicenseSecurityChecker.checkSecurity. The result or thrown error comes back up untouched. Every
 * call builds fresh Stage2, Stage3 and checker instances, so only the Stage1 field persists.
 */
package com.selnorio.common.control;

class LicenseChain
{
    class Stage1
    {
        class Stage2
        {
            class Stage3
            {

                protected LicenseInfo check(int productCode, String keyCode, String version)
                    throws Throwable
                {
                    return new LicenseSecurityChecker().checkSecurity(productCode, keyCode, version);
                }
            }


            protected LicenseInfo check(int productCode, String keyCode, String version)
                throws Throwable
            {
                return (new Stage3()).check(productCode, keyCode, version);
            }

            Stage2()
            {
            }
        }


        protected LicenseInfo check(int productCode, String keyCode, String version)
            throws Throwable
        {
            return (new Stage2()).check(productCode, keyCode, version);
        }

        Stage1()
        {
        }
    }


    LicenseChain()
    {
    }

    LicenseInfo check(int productCode, String keyCode, String version)
        throws Throwable
    {
        return stage.check(productCode, keyCode, version);
    }

    private Stage1 stage = new Stage1();
}
