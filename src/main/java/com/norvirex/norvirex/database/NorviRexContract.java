package com.norvirex.norvirex.database;

/**
 * Names of the local SQLite tables and their columns. The same names are the keys of the JSON
 * the app exchanges with the server when a match is synced or restored (one JSON array per
 * table, keyed by TABLE, one object per row, keyed by the column names), so a column name here
 * must not change once data has been stored or synced.
 */
public final class NorviRexContract {

    private NorviRexContract() {
    }

    public static final class MatchMaster {
        public static final String TABLE = "MatchMaster";
        public static final String C_PK_MACTHID = "pk_matchID";
        public static final String C_MATCHTYPE = "matchType";
        public static final String C_BALLTYPE = "ballType";
        public static final String C_PITCHTYPE = "pitchType";
        public static final String C_MATCHRESULT = "matchResult";
        public static final String C_OVERS = "overs";
        public static final String C_FK_GROUNDID = "fk_groundID";
        public static final String C_FK_CITYID = "fk_cityID";
        public static final String C_FK_POM_PLAYERID = "fk_POM_PlayerID";
        public static final String C_FK_BBO_PLAYERID = "fk_BBo_PlayerID";
        public static final String C_FK_BBA_PLAYERID = "fk_BBa_PlayerID";
        public static final String C_FK_BF_PLAYERID = "fk_BF_PlayerID";
        public static final String C_MATCHDATETIME = "matchDateTime";
        public static final String C_FK_CREATEDBY = "fk_createdBy";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_FK_TOURNAMENTGROUPID = "fk_tournamentGroupID";
        public static final String C_FK_TOURNAMENTID = "fk_tournamentID";
        public static final String C_FK_PATHID = "fk_pathID";
        public static final String C_WINBY = "winBy";
        public static final String C_MODIFIEDDATE = "modifiedDate";
        public static final String C_INNING = "inning";
        public static final String C_CURRENTINNING = "currentInning";
        public static final String C_FK_A_TEAMID = "fk_A_teamID";
        public static final String C_FK_B_TEAMID = "fk_B_teamID";
        public static final String C_TEAM_A_NAME = "teamA_Name";
        public static final String C_TEAM_B_NAME = "teamB_Name";
        public static final String C_FK_TOSS_WON_TEAMID = "fk_tossWonTeamID";
        public static final String C_FK_BAT_FIRST_TEAMID = "fk_batFirstTeamID";
        public static final String C_FK_FIELD_FIRST_TEAMID = "fk_fieldFirstTeamID";
        public static final String C_FK_WON_TEAMID = "fk_wonTeamID";
        public static final String C_TYPE = "type";
        public static final String C_FK_TOURNAMENT_ROUNDID = "fk_tournamentRoundID";
        public static final String C_OVER_REDUCE = "overReduce";
        public static final String C_ISDL = "isDL";
        public static final String C_OVERSPERBOWLER = "oversPerBowler";
        public static final String C_MATCHEND_DATETIME = "matchEndDateTime";
        public static final String C_ISVJD = "isVJD";
        public static final String C_ISSUPEROVER = "isSuperOver";
        public static final String C_BALLS = "balls";
        public static final String C_BALLSPERBOWLER = "ballsPerBowler";
        public static final String C_OVERS_PER_PAIR = "oversPerPair";
        public static final String C_FK_MATCH_CATEGORY_MASTERID = "fk_matchCategoryMasterID";
        public static final String C_FK_MATCH_SUBCATEGORY_MASTERID = "fk_matchSubCategoryMasterID";
    }

    public static final class MatchScore {
        public static final String TABLE = "MatchScore";
        public static final String C_PK_MATCHDETID = "pk_matchDetID";
        public static final String C_FK_MATCHID = "fk_matchID";
        public static final String C_FK_TEAMID = "fk_teamID";
        public static final String C_INNING = "inning";
        public static final String C_ISDECLARE = "isDeclare";
        public static final String C_ISFORFEITED = "isForfeited";
        public static final String C_ISFOLLOWON = "isFollowOn";
        public static final String C_TOTALRUN = "totalRun";
        public static final String C_TOTALWICKET = "totalWicket";
        public static final String C_TOTALEXTRA = "totalExtra";
        public static final String C_PENALTYRUN = "penaltyRun";
        public static final String C_NEGATIVE_RUN = "negativeRun";
        public static final String C_LEADBY = "leadBy";
        public static final String C_TRAILBY = "trailBy";
        public static final String C_INNINGSTARTTIME = "inningStartTime";
        public static final String C_INNINGENDTIME = "inningEndTime";
        public static final String C_OVERSPLAYED = "oversPlayed";
        public static final String C_BALLSPLAYED = "ballsPlayed";
        public static final String C_REVISED_TARGET = "revisedTarget";
        public static final String C_REVISED_OVERS = "revisedOvers";
        public static final String C_IS_ALLOUT = "isAllOut";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class MatchPlayerBat {
        public static final String TABLE = "MatchPlayerBat";
        public static final String C_PK_PLAYERBATID = "pk_playerBatID";
        public static final String C_FK_TEAMID = "fk_teamID";
        public static final String C_FK_MATCHID = "fk_matchID";
        public static final String C_FK_PLAYERID = "fk_playerID";
        public static final String C_INNING = "inning";
        public static final String C_POSITION = "position";
        public static final String C_RUNSCORED = "runScored";
        public static final String C_BALLFACED = "ballFaced";
        public static final String C_MINUTESBATTED = "minutesBatted";
        public static final String C_RN0S = "rn0s";
        public static final String C_RN1S = "rn1s";
        public static final String C_RN2S = "rn2s";
        public static final String C_RN3S = "rn3s";
        public static final String C_RN4S = "rn4s";
        public static final String C_RN6S = "rn6s";
        public static final String C_SR = "sr";
        public static final String C_STATUS = "status";
        public static final String C_FK_DISMISS_TYPEID = "fk_dismissTypeID";
        public static final String C_FK_BOWLERID = "fk_bowlerID";
        public static final String C_FK_DAP1_PLAYERID = "fk_DAP1_playerID";
        public static final String C_FK_DAP2_PLAYERID = "fk_DAP2_playerID";
        public static final String C_FK_WK_PLAYERID = "fk_WK_playerID";
        public static final String C_IS_BRILLIANT_CATCH = "isBrilliantCatch";
        public static final String C_BONUS_RUNS = "bonusRuns";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class MatchPlayerBowl {
        public static final String TABLE = "MatchPlayerBowl";
        public static final String C_PK_PLAYERBOWLID = "pk_playerBowlID";
        public static final String C_FK_TEAMID = "fk_teamID";
        public static final String C_FK_MATCHID = "fk_matchID";
        public static final String C_FK_PLAYERID = "fk_playerID";
        public static final String C_INNING = "inning";
        public static final String C_OVERS = "overs";
        public static final String C_BALLS = "balls";
        public static final String C_MAIDENS = "maidens";
        public static final String C_RN0s = "rn0s";
        public static final String C_RN4s = "rn4s";
        public static final String C_RN6s = "rn6s";
        /** Keys of the dots, fours and sixes in the sync JSON; not table columns. */
        public static final String C_0s = "0s";
        public static final String C_4s = "4s";
        public static final String C_6s = "6s";
        public static final String C_WIDES = "wides";
        public static final String C_NOBALL = "noBall";
        public static final String C_RUNS = "runs";
        public static final String C_WICKETS = "wickets";
        public static final String C_ECONOMYRATE = "economyRate";
        public static final String C_EXTRATYPERUN_WIDE = "extraTypeRunWide";
        public static final String C_EXTRATYPERUN_NOBALL = "extraTypeRunNoBall";
        public static final String C_EXTRARUN = "extraRun";
        public static final String C_BONUS_RUNS = "bonusRuns";
        public static final String C_createdDate = "createdDate";
        public static final String C_modifiedDate = "modifiedDate";
    }

    public static final class BallByBallStatistic {
        public static final String TABLE = "BallByBallStatistic";
        public static final String C_PK_MATCHSTATID = "pk_matchStatID";
        public static final String C_FK_TEAMID = "fk_teamID";
        public static final String C_FK_MATCHID = "fk_matchID";
        public static final String C_FK_BOWLER_PLAYERID = "fk_bowler_playerID";
        public static final String C_FK_SB_PLAYERID = "fk_SB_playerID";
        public static final String C_FK_NSB_PLAYERID = "fk_NSB_playerID";
        public static final String C_RUN = "run";
        public static final String C_FK_CREATEDBY = "fk_createdBy";
        public static final String C_FK_EXTRATYPEID = "fk_extraTypeID";
        public static final String C_EXTRATYPERUN = "extraTypeRun";
        public static final String C_EXTRARUN = "extraRun";
        public static final String C_ISOUT = "isOut";
        public static final String C_FK_DISMISS_TYPEID = "fk_dismissTypeID";
        public static final String C_FK_DISMISS_PLAYERID = "fk_dismissPlayerID";
        public static final String C_FK_DAP1_PLAYERID = "fk_DAP1_playerID";
        public static final String C_FK_DAP2_PLAYERID = "fk_DAP2_playerID";
        public static final String C_CURRENTOVER = "currentOver";
        public static final String C_ISBOUNDARY = "isBoundary";
        public static final String C_BALL = "ball";
        public static final String C_INNING = "inning";
        public static final String C_ISCOUNTBALL = "isCountBall";
        public static final String C_BALL_TYPE = "ballType";
        public static final String C_WAGON_PART = "wagonPart";
        public static final String C_WAGON_DEGREES = "wagonDegrees";
        public static final String C_WAGON_PERCENTAGE = "wagonPercentage";
        public static final String C_FK_DROP_PLAYERID = "fk_drop_playerID";
        public static final String C_FK_RS_PLAYERID = "fk_RS_playerID";
        public static final String C_SAVED_RUNS = "savedRuns";
        public static final String C_FK_RM_PLAYERID = "fk_RM_playerID";
        public static final String C_MISSED_RUNS = "missedRuns";
        public static final String C_BOWLING_SIDE = "bowlingSide";
        public static final String C_FK_WK_PLAYERID = "fk_WK_playerID";
        public static final String C_IS_BRILLIANT_CATCH = "isBrilliantCatch";
        public static final String C_BALLS = "balls";
        public static final String C_BONUS_RUNS = "bonusRuns";
        public static final String C_SHOT_TYPE_ID = "fk_shotTypeID";
        public static final String C_IS_DECLARE_RUN = "isDeclareRun";
        public static final String C_IS_SHORT_RUN = "isShortRun";
        public static final String C_SYNC_LAG = "syncLag";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class BallByBallSuperOver {
        public static final String TABLE = "BallByBallSuperOver";
        public static final String C_PK_MATCHSUPEROVERBBID = "pk_matchSuperOverBBID";
        public static final String C_SUPER_OVER_NUMBER = "superOverNumber";
        public static final String C_FK_TEAMID = "fk_teamID";
        public static final String C_FK_MATCHID = "fk_matchID";
        public static final String C_FK_BOWLER_PLAYERID = "fk_bowler_playerID";
        public static final String C_FK_SB_PLAYERID = "fk_SB_playerID";
        public static final String C_FK_NSB_PLAYERID = "fk_NSB_playerID";
        public static final String C_RUN = "run";
        public static final String C_FK_CREATEDBY = "fk_createdBy";
        public static final String C_FK_EXTRATYPEID = "fk_extraTypeID";
        public static final String C_EXTRATYPERUN = "extraTypeRun";
        public static final String C_EXTRARUN = "extraRun";
        public static final String C_ISOUT = "isOut";
        public static final String C_FK_DISMISS_TYPEID = "fk_dismissTypeID";
        public static final String C_FK_DISMISS_PLAYERID = "fk_dismissPlayerID";
        public static final String C_FK_DAP1_PLAYERID = "fk_DAP1_playerID";
        public static final String C_FK_DAP2_PLAYERID = "fk_DAP2_playerID";
        public static final String C_CURRENTOVER = "currentOver";
        public static final String C_ISBOUNDARY = "isBoundary";
        public static final String C_BALL = "ball";
        public static final String C_INNING = "inning";
        public static final String C_ISCOUNTBALL = "isCountBall";
        public static final String C_BALL_TYPE = "ballType";
        public static final String C_WAGON_PART = "wagonPart";
        public static final String C_WAGON_DEGREES = "wagonDegrees";
        public static final String C_WAGON_PERCENTAGE = "wagonPercentage";
        public static final String C_WAGON_HEIGHT = "wagonHeight";
        public static final String C_FK_DROP_PLAYERID = "fk_drop_playerID";
        public static final String C_FK_RS_PLAYERID = "fk_RS_playerID";
        public static final String C_SAVED_RUNS = "savedRuns";
        public static final String C_FK_RM_PLAYERID = "fk_RM_playerID";
        public static final String C_MISSED_RUNS = "missedRuns";
        public static final String C_BOWLING_SIDE = "bowlingSide";
        public static final String C_FK_WK_PLAYERID = "fk_WK_playerID";
        public static final String C_IS_BRILLIANT_CATCH = "isBrilliantCatch";
        public static final String C_BALLS = "balls";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class BallByBallExtendedCommentary {
        public static final String TABLE = "BallByBallExtendedCommentary";
        public static final String C_PK_BALL_BY_BALL_EXTENDED_COMMENTARY_ID = "pk_ballByBallExtendedCommentaryID";
        public static final String C_FK_MATCHID = "fk_matchID";
        public static final String C_FK_TEAMID = "fk_teamID";
        public static final String C_FK_BALL_ID = "fk_ballID";
        public static final String C_FK_PLAYER_ID = "fk_playerID";
        public static final String C_INNING = "inning";
        public static final String C_BOWLING_SIDE = "bowlingSide";
        public static final String C_COMMENTARY_TYPE = "commentaryType";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class MatchOverSummary {
        public static final String TABLE = "MatchOverSummary";
        public static final String C_PK_MATCH_OVER_SUMMARYID = "pk_matchOverSummaryID";
        public static final String C_FK_MATCHID = "fk_matchID";
        public static final String C_FK_TEAMID = "fk_teamID";
        public static final String C_INNING = "inning";
        public static final String C_OVERS = "overs";
        public static final String C_RUN = "run";
        public static final String C_WICKET = "wicket";
        public static final String C_SCORE = "score";
        public static final String C_RUNRATE = "runRate";
        public static final String C_FK_A_BATSMANID = "fk_A_batsmanID";
        public static final String C_FK_B_BATSMANID = "fk_B_batsmanID";
        public static final String C_FK_A_BOWLERID = "fk_A_bowlerID";
        public static final String C_FK_B_BOWLERID = "fk_B_bowlerID";
        public static final String C_BATSMAN_A_DATA = "batsmanAData";
        public static final String C_BATSMAN_B_DATA = "batsmanBData";
        public static final String C_BOWLER_A_DATA = "bowlerAData";
        public static final String C_BOWLER_B_DATA = "bowlerBData";
        public static final String C_SUMMARY_DATA = "summaryData";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class MatchPlayingSquad {
        public static final String TABLE = "MatchPlayingSquad";
        public static final String C_PK_PLAYINGSQUADID = "pk_playingSquadID";
        public static final String C_FK_MATCHID = "fk_matchID";
        public static final String C_FK_TEAMID = "fk_teamID";
        public static final String C_FK_PLAYERID = "fk_playerID";
        public static final String C_PLAYER_NAME = "playerName";
        public static final String C_ISCAPTAIN = "isCaptain";
        public static final String C_ISWICKETKEEPER = "isWicketKeeper";
        public static final String C_IS_ACTIVE_WICKETKEEPER = "isActiveWicketKeeper";
        public static final String C_ISSUBSTITUTE = "isSubstitute";
        public static final String C_TOTAL_BYERUN = "totalByeRun";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class FallOfWicket {
        public static final String TABLE = "FallOfWicket";
        public static final String C_PK_FALLOFWICKETID = "pk_fallOfWicketID";
        public static final String C_FK_MATCHID = "fk_matchID";
        public static final String C_FK_TEAMID = "fk_teamID";
        public static final String C_INNING = "inning";
        public static final String C_FK_DISMISS_PLAYERID = "fk_dismissPlayerID";
        public static final String C_FK_DISMISS_TYPEID = "fk_dismissTypeID";
        public static final String C_WICKET = "wicket";
        public static final String C_RUN = "run";
        public static final String C_OVERS = "overs";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class Partnership {
        public static final String TABLE = "Partnership";
        public static final String C_PK_PARTNERSHIPID = "pk_partnershipID";
        public static final String C_FK_MATCHID = "fk_matchID";
        public static final String C_FK_TEAMID = "fk_teamID";
        public static final String C_INNING = "inning";
        public static final String C_FOR_WICKET = "forWicket";
        public static final String C_FK_A_PLAYERID = "fk_A_playerID";
        public static final String C_FK_B_PLAYERID = "fk_B_playerID";
        public static final String C_PLAYER_A_RUNS = "playerARuns";
        public static final String C_PLAYER_A_BALLS = "playerABalls";
        public static final String C_PLAYER_B_RUNS = "playerBRuns";
        public static final String C_PLAYER_B_BALLS = "playerBBalls";
        public static final String C_RUNS = "runs";
        public static final String C_OVERS = "overs";
        public static final String C_RUNRATE = "runRate";
        public static final String C_FROM_OVER = "fromOver";
        public static final String C_TO_OVER = "toOver";
        public static final String C_FROM_RUN = "fromRun";
        public static final String C_TO_RUN = "toRun";
        public static final String C_START_DATETIME = "startDateTime";
        public static final String C_END_DATETIME = "endDateTime";
        public static final String C_DURATION = "duration";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class BattingDurations {
        public static final String TABLE = "BattingDurations";
        public static final String C_PK_BATTINGDURATIONID = "pk_battingDurationID";
        public static final String C_FK_MATCHID = "fk_matchID";
        public static final String C_FK_TEAMID = "fk_teamID";
        public static final String C_FK_PLAYERID = "fk_playerID";
        public static final String C_INNING = "inning";
        public static final String C_START_DATETIME = "startDateTime";
        public static final String C_END_DATETIME = "endDateTime";
        public static final String C_DURATION = "duration";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class MatchNote {
        public static final String TABLE = "MatchNote";
        public static final String C_PK_MATCH_NOTE_ID = "pk_matchNoteID";
        public static final String C_FK_MATCHID = "fk_matchID";
        public static final String C_FK_TEAMID = "fk_teamID";
        public static final String C_FK_PLAYERID = "fk_playerID";
        public static final String C_INNING = "inning";
        public static final String C_DAY = "day";
        public static final String C_RUN = "run";
        public static final String C_BALL = "ball";
        public static final String C_FK_MATCH_NOTE_TYPEID = "fk_matchNoteTypeID";
        public static final String C_FK_CREATEDBY = "fk_createdBy";
        public static final String C_IS_CLOSEOFPLAY = "isCloseOfPlay";
        public static final String C_DATA = "data";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class MatchNoteType {
        public static final String TABLE = "MatchNoteType";
        public static final String C_PK_MATCH_NOTE_TYPEID = "pk_matchNoteTypeID";
        public static final String C_TYPE_CODE = "typeCode";
        public static final String C_TYPE = "type";
        public static final String C_DISPLAY_TEMPLATE = "displayTemplate";
        public static final String C_IS_ACTIVE = "isActive";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class MatchDLS {
        public static final String TABLE = "MatchDLS";
        public static final String C_PK_MATCHDLSID = "pk_matchDLSID";
        public static final String C_FK_MATCHID = "fk_matchID";
        public static final String C_FK_TEAMID = "fk_teamID";
        public static final String C_INNING = "inning";
        public static final String C_RUN = "run";
        public static final String C_WICKET = "wicket";
        public static final String C_OVERS = "overs";
        public static final String C_OVERS_LOST = "oversLost";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class MatchAuditLog {
        public static final String TABLE = "MatchAuditLog";
        public static final String C_PK_MATCH_AUDIT_LOGID = "pk_matchAuditLogID";
        public static final String C_FK_MATCHID = "fk_matchID";
        public static final String C_FK_TEAMID = "fk_teamID";
        public static final String C_INNING = "inning";
        public static final String C_OVER = "over";
        public static final String C_BALL = "ball";
        public static final String C_EVENT = "event";
        public static final String C_EVENT_DATE_TIME = "eventDateTime";
    }

    public static final class UndoTransaction {
        public static final String TABLE = "UndoTransaction";
        public static final String C_PK_ID = "pk_ID";
        public static final String C_FK_MATCH_ID = "fk_matchID";
        public static final String C_FK_TEAM_ID = "fk_teamID";
        public static final String C_INNING = "inning";
        public static final String C_BALL = "ball";
        public static final String C_TABLE_OLD_ROW = "table_old_row";
        public static final String C_ISSUPEROVER = "isSuperOver";
    }

    public static final class UserMaster {
        public static final String TABLE = "UserMaster";
        public static final String C_PK_USERID = "pk_userID";
        public static final String C_NAME = "name";
        public static final String C_EMAIL = "email";
        public static final String C_MOBILE = "mobile";
        public static final String C_COUNTRYCODE = "countryCode";
        public static final String C_PHOTO = "photo";
        public static final String C_DOB = "dob";
        public static final String C_GENDER = "gender";
        public static final String C_PLAYERSKILL = "playerSkill";
        public static final String C_BATTINGHAND = "battingHand";
        public static final String C_FK_PLAYINGROLEID = "fk_playingRoleID";
        public static final String C_FK_BOWLINGTYPEID = "fk_bowlingTypeID";
        public static final String C_FK_CITYID = "fk_cityID";
        public static final String C_FK_COUNTRYID = "fk_countryID";
        public static final String C_ISVERIFIED = "isVerified";
        public static final String C_IS_PRO = "isPro";
        public static final String C_PRO_PLAN_TYPE = "proPlanType";
        public static final String C_IS_VALID_DEVICE = "isValidDevice";
        public static final String C_IS_PRIMARY_LOGIN = "isPrimaryLogin";
        public static final String C_SELLER_ID = "sellerID";
        public static final String C_JOB_USER_PROFILE_ID = "jobUserProfileID";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class TeamMaster {
        public static final String TABLE = "TeamMaster";
        public static final String C_PK_TEAMID = "pk_teamID";
        public static final String C_NAME = "name";
        public static final String C_TEAMLOGO = "teamLogo";
        public static final String C_FK_CITYID = "fk_cityID";
        public static final String C_FK_CAPTAINID = "fk_captainID";
        public static final String C_FK_CREATEDBY = "fk_createdBy";
        public static final String C_ISCREATORTEAMADMIN = "isCreatorTeamAdmin";
        public static final String C_ISACTIVE = "isActive";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class TeamPlayerMapping {
        public static final String TABLE = "TeamPlayerMapping";
        public static final String C_PK_MAPPINGID = "pk_mappingID";
        public static final String C_FK_TEAMID = "fk_teamID";
        public static final String C_FK_PLAYERID = "fk_playerID";
        public static final String C_ISTEAMADMIN = "isTeamAdmin";
        public static final String C_PLAYERSKILL = "playerSkill";
        public static final String C_ISDELETED = "isDeleted";
    }

    public static final class CountryMaster {
        public static final String TABLE = "CountryMaster";
        public static final String C_PK_COUNTRYID = "pk_countryID";
        public static final String C_COUNTRYNAME = "countryName";
        public static final String C_COUNTRYSHORTNAME = "countryShortName";
        public static final String C_COUNTRYCODE = "countryCode";
        public static final String C_MOBILEMAXLENGTH = "mobileMaxLength";
        public static final String C_MOBILEMINLENGTH = "mobileMinLength";
        public static final String C_CURRENCY_SYMBOL = "currencySymbol";
        public static final String C_POSITION = "position";
        public static final String C_ISACTIVE = "isActive";
        public static final String C_IS_EMAIL_LOGIN_ENABLE = "isEmailLoginEnable";
        public static final String C_IS_HAVING_STATE = "isHavingState";
        public static final String C_IS_EVTETRA_LOGIN_ENABLED = "isEvteTraLoginEnabled";
        public static final String C_IS_CAPTCHA_ENABLED = "isCaptchaEnabled";
        public static final String C_IS_DEFAULT_PIN_ENABLED = "isDefaultPinEnabled";
        public static final String C_IS_MOBILE_LOGIN_ENABLED = "isMobileLoginEnabled";
        public static final String C_IS_OTPLESS_ENABLED = "isOtplessEnabled";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class StateMaster {
        public static final String TABLE = "StateMaster";
        public static final String C_PK_STATEID = "pk_stateID";
        public static final String C_STATENAME = "stateName";
        public static final String C_FK_COUNTRYID = "fk_countryID";
        public static final String C_ISACTIVE = "isActive";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class CityMaster {
        public static final String TABLE = "CityMaster";
        public static final String C_PK_CITYID = "pk_cityID";
        public static final String C_CITYNAME = "cityName";
        public static final String C_FK_STATEID = "fk_stateID";
        public static final String C_FK_COUNTRYID = "fk_countryID";
        public static final String C_ISACTIVE = "isActive";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class GroundMaster {
        public static final String TABLE = "GroundMaster";
        public static final String C_PK_GROUNDID = "pk_groundID";
        public static final String C_GROUNDNAME = "groundName";
        public static final String C_FK_CITYID = "fk_cityID";
        public static final String C_LATITUDE = "latitude";
        public static final String C_LONGITUDE = "longitude";
        public static final String C_MATCH_COUNT = "matchCount";
        public static final String C_ISACTIVE = "isActive";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class ExtraType {
        public static final String TABLE = "ExtraType";
        public static final String C_PK_EXTRATYPEID = "pk_extraTypeID";
        public static final String C_TYPE = "type";
        public static final String C_TYPE_CODE = "typeCode";
        public static final String C_ISACTIVE = "isActive";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class BowlingType {
        public static final String TABLE = "BowlingType";
        public static final String C_PK_BOWLINGTYPEID = "pk_bowlingTypeID";
        public static final String C_TYPE = "type";
        public static final String C_DESCRIPTION = "description";
        public static final String C_ISACTIVE = "isActive";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class PlayingRole {
        public static final String TABLE = "PlayingRole";
        public static final String C_PK_PLAYINGROLEID = "pk_playingRoleID";
        public static final String C_ROLE = "role";
        public static final String C_ISACTIVE = "isActive";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class DismissType {
        public static final String TABLE = "DismissType";
        public static final String C_PK_DISMISSTYPEID = "pk_dismissTypeID";
        public static final String C_TYPE = "type";
        public static final String C_TYPE_CODE = "typeCode";
        public static final String C_DISPLAYTEMPLATE = "displayTemplate";
        public static final String C_ISACTIVE = "isActive";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class ShotType {
        public static final String TABLE = "ShotType";
        public static final String C_PK_SHOT_TYPE_ID = "pk_shotTypeID";
        public static final String C_BOWLING_TYPE_ID = "bowlingTypeID";
        public static final String C_WAGON_PART = "wagonPart";
        public static final String C_SHOT_NAME = "shotName";
        public static final String C_SHOT_IMAGE_NAME = "shotImageName";
        public static final String C_ISACTIVE = "isActive";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class AnalyticsEvent {
        public static final String TABLE = "AnalyticsEvent";
        public static final String C_PK_ANALYTICS_EVENT_ID = "pk_analyticsEventID";
        public static final String C_EVENT_NAME = "eventName";
        public static final String C_IS_TRACKING_IN_FIREBASE = "isTrackingInFirebase";
        public static final String C_IS_TRACKING_IN_SNAPYR = "isTrackingInSnapyr";
        public static final String C_IS_TRACKING_IN_SMART_LOOK = "isTrackingInSmartLook";
        public static final String C_ISACTIVE = "isActive";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    public static final class VideoAnalysis {
        public static final String TABLE = "VideoAnalysis";
        public static final String C_PK_VIDEO_ID = "pk_videoID";
        public static final String C_VIDEODISPLAYNAME = "videoDisplayName";
        public static final String C_VIDEOFILENAME = "videoFileName";
        public static final String C_VIDEOPATH = "videoPath";
        public static final String C_VIDEOLENGTH = "videoLength";
        public static final String C_TEAMNAME = "teamName";
        public static final String C_STATUS = "status";
        public static final String C_VIDEOTHUMPATH = "videoThumbPath";
        public static final String C_VIDEOTHUMBFILENAME = "videoThumbFileName";
        public static final String C_FK_BATCHID = "fk_batchID";
        public static final String C_FK_CREATEDBY = "fk_createdBy";
        public static final String C_ISUPLOADED = "isUploaded";
        public static final String C_ISDELETED = "isDeleted";
        public static final String C_CREATEDDATE = "createdDate";
        public static final String C_MODIFIEDDATE = "modifiedDate";
    }

    /** Scoring rules loaded once from the bundled asset by NorviRexDbOperations.insertScoringRules. */
    public static final class ScoringRule {
        public static final String TABLE = "ScoringRule";
        public static final String C_PK_SCORING_RULE_ID = "pk_scoringRuleID";
        public static final String C_EXTRA_TYPE = "extraType";
        public static final String C_RUN_TYPE = "runType";
        public static final String C_RULE = "rule";
    }
}
