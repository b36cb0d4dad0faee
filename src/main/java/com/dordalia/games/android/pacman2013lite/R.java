package com.dordalia.games.android.pacman2013lite;

/**
 * Wrapper class for all resources from inside a project.
 */
public final class R {

    /**
     * Attributes related to a specific resource category of a project.
     * <p>
     * May also be used to retrieve the category itself as identifier.
     */
    public static final class attr {
    }

    /**
     * Wrapper class of all drawable resources from inside a project.
     */
    public static final class drawable {
        public static final int close = 2130837504;
        public static final int facebook_icon = 2130837505;
        public static final int ic_launcher = 2130837506;
    }

    /**
     * Wrapper class of all layout resources from inside a project.
     */
    public static final class layout {
        public static final int main = 2130903040;
    }

    /**
     * Wrapper class of all string resources from inside a project.
     */
    public static final class string {
        public static final int LevelChooser_ChooseLevelText = 2130968622;
        public static final int LevelChooser_UnavailableLevelMessage = 2130968623;
        public static final int MainActivity_FacebookConnectionError = 2130968581;
        public static final int MainActivity_FacebookLinkCaption = 2130968579;
        public static final int MainActivity_FacebookPostError = 2130968580;
        public static final int MenuChooser_NetworkUnavalaible = 2130968626;
        public static final int MenuChooser_SocailSharingUnavalaible = 2130968627;
        public static final int MenuChooser_SoundIsOff = 2130968625;
        public static final int MenuChooser_SoundIsOn = 2130968624;
        public static final int Options_Control = 2130968644;
        public static final int Options_Music = 2130968643;
        public static final int OverLayer_Button_GoToNextWorld = 2130968637;
        public static final int OverLayer_NoMoreWorldInBeta = 2130968642;
        public static final int OverLayer_TextCollected = 2130968638;
        public static final int OverLayer_TextCurrentScore = 2130968641;
        public static final int OverLayer_TextMistakes = 2130968639;
        public static final int OverLayer_TextTimeBonus = 2130968640;
        public static final int OverLayer_TextTitle_GameDone = 2130968631;
        public static final int OverLayer_TextTitle_GamePaused = 2130968628;
        public static final int OverLayer_TextTitle_LevelDone = 2130968630;
        public static final int OverLayer_TextTitle_LevelFailed = 2130968629;
        public static final int OverLayer_TextTitle_WorldDone = 2130968632;
        public static final int Overlayer_Button_Exit = 2130968634;
        public static final int Overlayer_Button_Next = 2130968633;
        public static final int Overlayer_Button_Restart = 2130968635;
        public static final int Overlayer_Button_Resume = 2130968636;
        public static final int PacThemActivity_TextEnergy = 2130968585;
        public static final int PacThemActivity_TextLevel = 2130968583;
        public static final int PacThemActivity_TextSpeed = 2130968586;
        public static final int PacThemActivity_TextTime = 2130968584;
        public static final int PacThemActivity_TextWorld = 2130968582;
        public static final int SocialShareLink = 2130968577;
        public static final int Twitter_Message = 2130968578;
        public static final int World1Level10_Name = 2130968599;
        public static final int World1Level1_Name = 2130968590;
        public static final int World1Level2_Name = 2130968591;
        public static final int World1Level3_Name = 2130968592;
        public static final int World1Level4_Name = 2130968593;
        public static final int World1Level5_Name = 2130968594;
        public static final int World1Level6_Name = 2130968595;
        public static final int World1Level7_Name = 2130968596;
        public static final int World1Level8_Name = 2130968597;
        public static final int World1Level9_Name = 2130968598;
        public static final int World1_Name = 2130968587;
        public static final int World2Level10_Name = 2130968609;
        public static final int World2Level1_Name = 2130968600;
        public static final int World2Level2_Name = 2130968601;
        public static final int World2Level3_Name = 2130968602;
        public static final int World2Level4_Name = 2130968603;
        public static final int World2Level5_Name = 2130968604;
        public static final int World2Level6_Name = 2130968605;
        public static final int World2Level7_Name = 2130968606;
        public static final int World2Level8_Name = 2130968607;
        public static final int World2Level9_Name = 2130968608;
        public static final int World2_Name = 2130968588;
        public static final int World3Level10_Name = 2130968619;
        public static final int World3Level1_Name = 2130968610;
        public static final int World3Level2_Name = 2130968611;
        public static final int World3Level3_Name = 2130968612;
        public static final int World3Level4_Name = 2130968613;
        public static final int World3Level5_Name = 2130968614;
        public static final int World3Level6_Name = 2130968615;
        public static final int World3Level7_Name = 2130968616;
        public static final int World3Level8_Name = 2130968617;
        public static final int World3Level9_Name = 2130968618;
        public static final int World3_Name = 2130968589;
        public static final int WorldChooser_ChooseWorld = 2130968620;
        public static final int WorldChooser_WorldUnavailable = 2130968621;
        public static final int app_name = 2130968576;
    }
}
