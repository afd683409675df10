package torsalor.activity;

import torsalor.core.browser.Browser;

class TorsalorActivityInit {

    static void init(Browser browser) {
        browser.addUrlListener(new TorsalorActivityInit$33("services://.*"));
        browser.addUrlListener(new TorsalorActivityInit$34("tasks://.*"));
        browser.addUrlListener(new TorsalorActivityInit$35("providers://.*"));
        browser.addUrlListener(new TorsalorActivityInit$36("images://.*"));
        browser.addUrlListener(new TorsalorActivityInit$37("videos://.*"));
        browser.addUrlListener(new TorsalorActivityInit$38("audio://.*"));
    }

}
