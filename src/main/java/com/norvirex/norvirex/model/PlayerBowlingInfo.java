/*
 * Holds one bowler's figures for a single match and inning, keyed by match, team and player ids,
 * and moves them between a database Cursor, ContentValues, JSON and Android Parcels. During live
 * scoring the update methods change the counters in place: updateOvers and updateBalls advance the
 * ball count, updateRunGiven or updateRunGivenSuperOver apply one delivery's runs, extras and
 * boundary tally using penalty values read from app preferences, and updateWickets adds a wicket.
 * The narrow ContentValues builders then carry just the columns each kind of update touches.
 * Economy rate is computed only in the two Cursor constructors; every other path copies the stored
 * value.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.database.NorviRexContract;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain mutable holder whose setters do no validation; every counter starts at zero and every
 * String except overs starts null, which matters for the parcel and JSON paths that pass those
 * Strings through unchanged.
 */
public class PlayerBowlingInfo implements Parcelable {
	/**
	 * Row id; it stays 0 until set, and getContentValues leaves it out while it is not positive.
	 */
	private long pkPlayerBowlId;
	private int fkTeamId;
	private int fkMatchId;
	private int fkPlayerId;
	/**
	 * Overs in a completed.balls text form such as 3.4; starting as an empty string rather than
	 * null lets updateOvers take its no-dot branch on a fresh object and produce 0.1.
	 */
	private String overs = "";
	private int maidens;
	/**
	 * Incremented by updateDots and by the run-given methods when a delivery neither scores
	 * through its run type nor carries an extra-type run; the partial wicket update also writes
	 * it.
	 */
	private int rn0s;
	private int rn4s;
	private int rn6s;
	private int wide;
	private int noBall;
	private int run;
	private int wickets;
	/**
	 * The update methods do not keep this in step with run or overs; only the Cursor constructors
	 * compute it, while the parcel, copy and JSON paths carry the stored value.
	 */
	private float economyRate;
	private String createdDate;
	private String modifiedDate;
	private int inning;
	/**
	 * Running totals of getExtraTypeRun from wide and no-ball deliveries respectively, summed
	 * separately from run.
	 */
	private int extraTypeRunWide;
	private int extraTypeRunNoBall;
	/**
	 * Summed from getExtraRun only on the two wide branches of the run-given methods; the no-ball
	 * branches add nothing here.
	 */
	private int extraRun;
	/**
	 * Ball tally advanced by updateBalls independently of overs; neither updateBalls nor
	 * updateOvers calls the other, and only the aggregate Cursor constructor derives both from one
	 * value.
	 */
	private int balls;
	/**
	 * Accumulated per delivery by updateRunGiven from the current ball; the super over method does
	 * not add to it, and the aggregate Cursor constructor leaves it at 0.
	 */
	private int bonusRuns;

	/**
	 * Empty instance for callers that fill fields through setters; overs starts as an empty string
	 * and everything else at its default.
	 */
	public PlayerBowlingInfo() {
	}

	public int getBalls() {
		return balls;
	}

	public int getBonusRuns() {
		return bonusRuns;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public float getEconomyRate() {
		return economyRate;
	}

	public int getExtraRun() {
		return extraRun;
	}

	public int getExtraTypeRunNoBall() {
		return extraTypeRunNoBall;
	}

	public int getExtraTypeRunWide() {
		return extraTypeRunWide;
	}

	public int getFkMatchId() {
		return fkMatchId;
	}

	public int getFkPlayerId() {
		return fkPlayerId;
	}

	public int getFkTeamId() {
		return fkTeamId;
	}

	public int getInning() {
		return inning;
	}

	public int getMaidens() {
		return maidens;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public int getNoBall() {
		return noBall;
	}

	public String getOvers() {
		return overs;
	}

	public long getPkPlayerBowlId() {
		return pkPlayerBowlId;
	}

	public int getRn0s() {
		return rn0s;
	}

	public int getRn4s() {
		return rn4s;
	}

	public int getRn6s() {
		return rn6s;
	}

	public int getRun() {
		return run;
	}

	public int getWickets() {
		return wickets;
	}

	public int getWide() {
		return wide;
	}

	public void setBalls(int balls) {
		this.balls = balls;
	}

	public void setBonusRuns(int bonusRuns) {
		this.bonusRuns = bonusRuns;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setEconomyRate(float economyRate) {
		this.economyRate = economyRate;
	}

	public void setExtraRun(int extraRun) {
		this.extraRun = extraRun;
	}

	public void setExtraTypeRunNoBall(int extraTypeRunNoBall) {
		this.extraTypeRunNoBall = extraTypeRunNoBall;
	}

	public void setExtraTypeRunWide(int extraTypeRunWide) {
		this.extraTypeRunWide = extraTypeRunWide;
	}

	public void setFkMatchId(int fkMatchId) {
		this.fkMatchId = fkMatchId;
	}

	public void setFkPlayerId(int fkPlayerId) {
		this.fkPlayerId = fkPlayerId;
	}

	public void setFkTeamId(int fkTeamId) {
		this.fkTeamId = fkTeamId;
	}

	public void setInning(int inning) {
		this.inning = inning;
	}

	public void setMaidens(int maidens) {
		this.maidens = maidens;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setNoBall(int noBall) {
		this.noBall = noBall;
	}

	public void setOvers(String overs) {
		this.overs = overs;
	}

	public void setPkPlayerBowlId(long pkPlayerBowlId) {
		this.pkPlayerBowlId = pkPlayerBowlId;
	}

	public void setRn0s(int rn0s) {
		this.rn0s = rn0s;
	}

	public void setRn4s(int rn4s) {
		this.rn4s = rn4s;
	}

	public void setRn6s(int rn6s) {
		this.rn6s = rn6s;
	}

	public void setRun(int run) {
		this.run = run;
	}

	public void setWickets(int wickets) {
		this.wickets = wickets;
	}

	public void setWide(int wide) {
		this.wide = wide;
	}

	/**
	 * ticks one ball
	 */
	public void updateBalls() {
		balls++;
	}

	public void updateDots() {
		rn0s++;
	}

	public void updateOvers() {
		// Overs text has no dot after a whole over (3) or before the first ball (empty), so both
		// of those go to the else branch.
		if (overs.contains(".")) {
			// The dot is escaped because split takes a regular expression; 2.3 yields parts 2 and
			// 3, and parseInt throws NumberFormatException if either part is not an integer.
			String[] oversValues = overs.split("\\.");
			int completedOvers = Integer.parseInt(oversValues[0]);
			int ballsInOver = Integer.parseInt(oversValues[1]);

			// A count of five balls means this delivery completes the over: 2.5 becomes 3, with no
			// .0 suffix, while 2.3 becomes 2.4.
			if (ballsInOver >= 5) {
				overs = String.valueOf(completedOvers + 1);
			} else {
				overs = completedOvers + "." + (ballsInOver + 1);
			}
		} else {
			// Empty text counts as zero overs, so the first ball gives 0.1 and a completed 3
			// becomes 3.1.
			overs = (overs.isEmpty() ? "0" : overs) + ".1";
		}
		Logger.e("new  over", "= " + overs);
	}

	/**
	 * Used to add runs to player's total run given while bowling
	 */
	public void updateRunGiven(ScoringRule scoringRule, ScoringRuleData mScoringRuleData) {
		// All inputs come from the rule and the current ball in mScoringRuleData, and each call
		// adds that ball's runs to the running total, so a delivery applied twice is counted
		// twice.
		int currentRun = getRun();
		// runTypeToRun turns the rule's run-type option into a run count for this ball; that count
		// is added to run on every branch except the plain wide and the no-ball bye and leg-bye
		// branches.
		int runType = ScoringRule.runTypeToRun(scoringRule.getRunType(), mScoringRuleData.currentBall);
		int extraRuns = mScoringRuleData.currentBall.getExtraRun();
		String extraType = scoringRule.getExtraType();
		
		// no-ball, wide-ball, wide ball bye,wide ball leg byeno ball,no ball bye,no ball leg bye ,leg +bye optionla
		int noBallRunGiven = 1;
		// Both penalty values default to 1 and are replaced from app preferences keyed per match,
		// such as pref_wide_ball_runs- followed by the match id.
		int wideBallGiven = 1;
		// When special rules are not ignored, both penalties come from preferences; otherwise each
		// is read only if its own per-match ignore check returns false, and stays 1 when that
		// check returns true.
		if (!Utils.isIgnoreSpecialRule(mScoringRuleData.match, mScoringRuleData.battingTeamMatchDetail)) {
			noBallRunGiven = PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getInteger("pref_no_ball_runs-" + getFkMatchId());
			wideBallGiven = PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getInteger("pref_wide_ball_runs-" + getFkMatchId());
		} else {
			// These two ignore checks take only the match id, so this fallback does not look at
			// the batting team detail.
			if (!Utils.isIgnoreForNoBallRun(fkMatchId)) {
				noBallRunGiven = PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getInteger("pref_no_ball_runs-" + getFkMatchId());
			}
			if (!Utils.isIgnoreForWideBallRun(fkMatchId)) {
				wideBallGiven = PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getInteger("pref_wide_ball_runs-" + getFkMatchId());
			}
		}

		// Plain wide leaves out the batter's run type and adds only extra runs plus the wide
		// penalty; with run 10, extra runs 2 and a penalty of 1 the total becomes 13.
		if ("wide_ball".equalsIgnoreCase(extraType) || "wide_ball_l".equalsIgnoreCase(extraType)) {
		    setRun(currentRun + extraRuns + wideBallGiven);
		    wide++;
		extraTypeRunWide += mScoringRuleData.currentBall.getExtraTypeRun();
		this.extraRun += mScoringRuleData.currentBall.getExtraRun();			
		} else if ("wide_ball_bye".equalsIgnoreCase(extraType) || "wide_ball_bye_l".equalsIgnoreCase(extraType)) {
		    // Wide with byes also adds runType, so run 10, runType 2, extra runs 0 and penalty 1
		    // give 13; the wide and extra tallies change as for a plain wide.
		    setRun(currentRun + runType + extraRuns + wideBallGiven);
		    wide++;
		    extraTypeRunWide += mScoringRuleData.currentBall.getExtraTypeRun();
			this.extraRun += mScoringRuleData.currentBall.getExtraRun();
		}else if ("no_ball".equalsIgnoreCase(extraType) || "no_ball_l".equalsIgnoreCase(extraType)) {
            // No-ball adds runType, extra runs and the no-ball penalty, and counts the ball's
            // extra-type run toward the no-ball total; extraRun is not changed on this branch.
            setRun(currentRun + runType + extraRuns + noBallRunGiven);
            noBall++;
            extraTypeRunNoBall += mScoringRuleData.currentBall.getExtraTypeRun();
        }
		//IF BALL HAS BYE OR LEGBYE PUT TOGETHER WITHNO-BALL
		else if("no_ball_bye".equalsIgnoreCase(extraType) || "no_ball_bye_l".equalsIgnoreCase(extraType)){
			// No-ball with byes charges only the penalty to the bowler: run 10 with a penalty of 1
			// becomes 11 whatever runType and extra runs the ball carried.
			setRun(currentRun + noBallRunGiven);
			noBall++;
			extraTypeRunNoBall += mScoringRuleData.currentBall.getExtraTypeRun();
		}else if("no_ball_leg_bye".equalsIgnoreCase(extraType) || "no_ball_leg_bye_l".equalsIgnoreCase(extraType)){
			// The leg-bye variant is handled the same way as the bye variant above.
			setRun(currentRun + noBallRunGiven);
			noBall++;
			extraTypeRunNoBall += mScoringRuleData.currentBall.getExtraTypeRun();
		}else {
            // Any other extra type, including none, adds runType plus extra runs, with no penalty
            // and no wide or no-ball count.
            setRun(currentRun + runType + extraRuns);
        }

		String runTypeOption = scoringRule.getRunType();
		// By Java precedence this reads (option not 0 and runType nonzero) or extra-type run
		// nonzero; a ball failing both, such as option 0 with no extra-type run, is counted in
		// rn0s instead.
		if (!"0".equalsIgnoreCase(runTypeOption) && runType != 0 ||  mScoringRuleData.currentBall.getExtraTypeRun()!=0) {

			// A four counts toward rn4s only when the extra type is not one of the six bye or
			// leg-bye combinations, so a plain wide or no-ball with a four still counts.
			if ("4".equalsIgnoreCase(runTypeOption)) {
				if ("wide_ball_bye".equalsIgnoreCase(extraType)||"no_ball_bye".equalsIgnoreCase(extraType)
						||"no_ball_leg_bye".equalsIgnoreCase(extraType)||"wide_ball_bye_l".equalsIgnoreCase(extraType)
						||"no_ball_bye_l".equalsIgnoreCase(extraType)||"no_ball_leg_bye_l".equalsIgnoreCase(extraType)) {

				} else {
					rn4s++;
				}

			} else if ("6".equalsIgnoreCase(runTypeOption)) {
				// Uses the same exclusion list as the four branch, written as a chain of
				// negations; any other run-type option counts as neither a four nor a six.
				if (!"wide_ball_bye".equalsIgnoreCase(extraType)&& !"no_ball_bye".equalsIgnoreCase(extraType)
						&& !"no_ball_leg_bye".equalsIgnoreCase(extraType)&& !"wide_ball_bye_l".equalsIgnoreCase(extraType)
						&& !"no_ball_bye_l".equalsIgnoreCase(extraType)&& !"no_ball_leg_bye_l".equalsIgnoreCase(extraType))
					rn6s++;
			}

		} else {
			rn0s++;
		}

		// Bonus runs from the current ball are added after the run total and kept apart from run.
		setBonusRuns(getBonusRuns() + mScoringRuleData.currentBall.getBonusRuns());
	}

	/**
	 * Used to add runs to player's total run given while bowling in a super over
	 */
	public void updateRunGivenSuperOver(ScoringRule scoringRule, ScoringRuleData mScoringRuleData) {
		// Same steps as updateRunGiven, but every ball value comes from currentBallSuperOver, and
		// nothing is added to bonusRuns.
		int currentRun = getRun();
		int runType = ScoringRule.runTypeToRun(scoringRule.getRunType(), mScoringRuleData.currentBallSuperOver);
		int extraRuns = mScoringRuleData.currentBallSuperOver.getExtraRun();
		String extraType = scoringRule.getExtraType();
		
		// no-ball, wide-ball, wide ball bye,wide ball leg byeno ball,no ball bye,no ball leg bye ,leg +bye optionla
		int noBallRunGiven = 1;
		int wideBallGiven = 1;
		// There is no per-type fallback here: when special rules are ignored, both penalties stay
		// at 1.
		if (!Utils.isIgnoreSpecialRule(mScoringRuleData.match, mScoringRuleData.battingTeamMatchDetail)) {
			noBallRunGiven = PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getInteger("pref_no_ball_runs-" + getFkMatchId());
			wideBallGiven = PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getInteger("pref_wide_ball_runs-" + getFkMatchId());
		}
		if ("wide_ball".equalsIgnoreCase(extraType) || "wide_ball_l".equalsIgnoreCase(extraType)) {
		    setRun(currentRun + extraRuns + wideBallGiven);
		    wide++;
		    extraTypeRunWide += mScoringRuleData.currentBallSuperOver.getExtraTypeRun();
			this.extraRun += mScoringRuleData.currentBallSuperOver.getExtraRun();			
		} else if ("wide_ball_bye".equalsIgnoreCase(extraType) || "wide_ball_bye_l".equalsIgnoreCase(extraType)) {
		    setRun(currentRun + runType + extraRuns + wideBallGiven);
		    wide++;
		    extraTypeRunWide += mScoringRuleData.currentBallSuperOver.getExtraTypeRun();
			this.extraRun += mScoringRuleData.currentBallSuperOver.getExtraRun();
		}else if ("no_ball".equalsIgnoreCase(extraType) || "no_ball_l".equalsIgnoreCase(extraType)) {
            setRun(currentRun + runType + extraRuns + noBallRunGiven);
            noBall++;
            extraTypeRunNoBall += mScoringRuleData.currentBallSuperOver.getExtraTypeRun();
        }
		//IF BALL HAS BYE OR LEGBYE PUT TOGETHER WITHNO-BALL
		else if("no_ball_bye".equalsIgnoreCase(extraType) || "no_ball_bye_l".equalsIgnoreCase(extraType)){
			// Same arithmetic as the regular no-ball bye branch, held in a local before setting.
			int run = currentRun + noBallRunGiven;
			setRun(run);
			noBall++;
			extraTypeRunNoBall += mScoringRuleData.currentBallSuperOver.getExtraTypeRun();
		}else if("no_ball_leg_bye".equalsIgnoreCase(extraType) || "no_ball_leg_bye_l".equalsIgnoreCase(extraType)){
			setRun(currentRun + noBallRunGiven);
			noBall++;
			extraTypeRunNoBall += mScoringRuleData.currentBallSuperOver.getExtraTypeRun();
		}else {
            setRun(currentRun + runType + extraRuns);
        }

		String runTypeOption = scoringRule.getRunType();
		// Same precedence as the regular method, so a nonzero extra-type run alone is enough to
		// skip the dot count.
		if (!"0".equalsIgnoreCase(runTypeOption) && runType != 0 ||  mScoringRuleData.currentBallSuperOver.getExtraTypeRun()!=0) {

			if ("4".equalsIgnoreCase(runTypeOption)) {
				if ("wide_ball_bye".equalsIgnoreCase(extraType)||"no_ball_bye".equalsIgnoreCase(extraType)
						||"no_ball_leg_bye".equalsIgnoreCase(extraType)||"wide_ball_bye_l".equalsIgnoreCase(extraType)
						||"no_ball_bye_l".equalsIgnoreCase(extraType)||"no_ball_leg_bye_l".equalsIgnoreCase(extraType)) {
	
				} else {
					rn4s++;
				}
	
			} else if ("6".equalsIgnoreCase(runTypeOption)) {
				if (!"wide_ball_bye".equalsIgnoreCase(extraType)&& !"no_ball_bye".equalsIgnoreCase(extraType)
						&& !"no_ball_leg_bye".equalsIgnoreCase(extraType)&& !"wide_ball_bye_l".equalsIgnoreCase(extraType)
						&& !"no_ball_bye_l".equalsIgnoreCase(extraType)&& !"no_ball_leg_bye_l".equalsIgnoreCase(extraType))
					rn6s++;
			}

		} else {
			rn0s++;
		}
	}

	/**
	 * Used to update wikets for player
	 */
	public void updateWickets(ScoringRule ballRule) {
		// Each call adds exactly one wicket; callers decide which dismissals reach it.
		wickets++;
	}

	@Override
	public int describeContents() {
		// No field holds a file descriptor, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the wire format: the Parcel constructor must read values in exactly this
		// order, with overs written after wickets rather than in field order, so any new field
		// goes at the same position in both.
		dest.writeLong(pkPlayerBowlId);
		dest.writeInt(fkTeamId);
		dest.writeInt(fkMatchId);
		dest.writeInt(fkPlayerId);
		dest.writeInt(maidens);
		dest.writeInt(rn0s);
		dest.writeInt(rn4s);
		dest.writeInt(rn6s);
		dest.writeInt(wide);
		dest.writeInt(noBall);
		dest.writeInt(run);
		dest.writeInt(wickets);
		dest.writeString(overs);
		dest.writeFloat(economyRate);
		dest.writeString(createdDate);
		dest.writeString(modifiedDate);
		dest.writeInt(inning);
		dest.writeInt(extraTypeRunWide);
		dest.writeInt(extraTypeRunNoBall);
		dest.writeInt(extraRun);
		dest.writeInt(balls);
		dest.writeInt(bonusRuns);
	}

	/**
	 * Reads in the order writeToParcel wrote; a mismatch would shift later values into the wrong
	 * fields without necessarily raising an error.
	 */
	public PlayerBowlingInfo(Parcel src) {
		pkPlayerBowlId = src.readLong();
		fkTeamId = src.readInt();
		fkMatchId = src.readInt();
		fkPlayerId = src.readInt();
		maidens = src.readInt();
		rn0s = src.readInt();
		rn4s = src.readInt();
		rn6s = src.readInt();
		wide = src.readInt();
		noBall = src.readInt();
		run = src.readInt();
		wickets = src.readInt();
		overs = src.readString();
		economyRate = src.readFloat();
		createdDate = src.readString();
		modifiedDate = src.readString();
		inning = src.readInt();
		extraTypeRunWide = src.readInt();
		extraTypeRunNoBall = src.readInt();
		extraRun = src.readInt();
		balls = src.readInt();
		bonusRuns = src.readInt();
	}

	/**
	 * The Parcelable contract uses this to rebuild single instances and arrays from a parcel.
	 */
	public static final Creator<PlayerBowlingInfo> CREATOR = new Creator<PlayerBowlingInfo>() {
		@Override
		public PlayerBowlingInfo createFromParcel(Parcel source) {
			return new PlayerBowlingInfo(source);
		}

		@Override
		public PlayerBowlingInfo[] newArray(int size) {
			return new PlayerBowlingInfo[size];
		}
	};

	/**
	 * Field-by-field copy through the getters; numeric fields are independent afterwards, and the
	 * Strings can be shared because they are immutable.
	 */
	public PlayerBowlingInfo(PlayerBowlingInfo info) {
		pkPlayerBowlId = info.getPkPlayerBowlId();
		fkTeamId = info.getFkTeamId();
		fkMatchId = info.getFkMatchId();
		fkPlayerId = info.getFkPlayerId();
		maidens = info.getMaidens();
		rn0s = info.getRn0s();
		rn4s = info.getRn4s();
		rn6s = info.getRn6s();
		wide = info.getWide();
		noBall = info.getNoBall();
		run = info.getRun();
		wickets = info.getWickets();
		overs = info.getOvers();
		economyRate = info.getEconomyRate();
		createdDate = info.getCreatedDate();
		modifiedDate = info.getModifiedDate();
		inning = info.getInning();
		extraTypeRunWide = info.getExtraTypeRunWide();
		extraTypeRunNoBall = info.getExtraTypeRunNoBall();
		extraRun = info.getExtraRun();
		balls = info.getBalls();
		bonusRuns = info.getBonusRuns();
	}

	/**
	 * Loads one stored row, so the cursor must already be positioned on it; each column index is
	 * looked up by name on every construction.
	 */
	public PlayerBowlingInfo(Cursor cursor) {
		this.setPkPlayerBowlId(cursor.getLong(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_PK_PLAYERBOWLID)));
		this.setFkTeamId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_FK_TEAMID)));
		this.setFkMatchId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_FK_MATCHID)));
		this.setFkPlayerId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_FK_PLAYERID)));
		this.setOvers(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_OVERS)));
		this.setMaidens(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_MAIDENS)));
		this.setRn0s(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_RN0s)));
		this.setRn4s(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_RN4s)));
		this.setRn6s(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_RN6s)));
		this.setWide(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_WIDES)));
		this.setNoBall(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_NOBALL)));
		this.setRun(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_RUNS)));
		this.setWickets(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_WICKETS)));
		this.setCreatedDate(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_createdDate)));
		this.setModifiedDate(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_modifiedDate)));
		this.setInning(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_INNING)));
		this.setExtraTypeRunWide(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_WIDE)));
		this.setExtraTypeRunNoBall(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_NOBALL)));
		this.setExtraRun(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_EXTRARUN)));
		this.setBalls(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_BALLS)));
		this.setBonusRuns(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_BONUS_RUNS)));

		// Economy is computed only for non-empty overs that parse to a nonzero float and a nonzero
		// run total, and set to 0 otherwise, so a bowler with overs but no runs shows 0;
		// Float.valueOf throws NumberFormatException on text that is not a number.
		if(!Utils.isEmptyString(getOvers()) && Float.valueOf(getOvers()) != 0 && getRun() != 0){
			this.setEconomyRate(Utils.getEconomy(getRun(), getOvers()));
		}else{
			this.setEconomyRate(0);
		}
	}

	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();

		// A non-positive id is left out, so a new record's values carry no id column, while an
		// existing id is included.
		if (getPkPlayerBowlId() > 0)
			cv.put(NorviRexContract.MatchPlayerBowl.C_PK_PLAYERBOWLID, getPkPlayerBowlId());

		cv.put(NorviRexContract.MatchPlayerBowl.C_FK_TEAMID, getFkTeamId());
		cv.put(NorviRexContract.MatchPlayerBowl.C_FK_MATCHID, getFkMatchId());
		cv.put(NorviRexContract.MatchPlayerBowl.C_FK_PLAYERID, getFkPlayerId());
		cv.put(NorviRexContract.MatchPlayerBowl.C_OVERS, getOvers());
		cv.put(NorviRexContract.MatchPlayerBowl.C_MAIDENS, getMaidens());
		cv.put(NorviRexContract.MatchPlayerBowl.C_RN0s, getRn0s());
		cv.put(NorviRexContract.MatchPlayerBowl.C_RN4s, getRn4s());
		cv.put(NorviRexContract.MatchPlayerBowl.C_RN6s, getRn6s());
		cv.put(NorviRexContract.MatchPlayerBowl.C_WIDES, getWide());
		cv.put(NorviRexContract.MatchPlayerBowl.C_NOBALL, getNoBall());
		cv.put(NorviRexContract.MatchPlayerBowl.C_RUNS, getRun());
		cv.put(NorviRexContract.MatchPlayerBowl.C_WICKETS, getWickets());
		// Economy rate is written as stored, because this method does not recompute it before
		// saving.
		cv.put(NorviRexContract.MatchPlayerBowl.C_ECONOMYRATE, getEconomyRate());
		cv.put(NorviRexContract.MatchPlayerBowl.C_createdDate, getCreatedDate());
		cv.put(NorviRexContract.MatchPlayerBowl.C_modifiedDate, getModifiedDate());
		cv.put(NorviRexContract.MatchPlayerBowl.C_INNING, getInning());
		cv.put(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_WIDE, getExtraTypeRunWide());
		cv.put(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_NOBALL, getExtraTypeRunNoBall());
		cv.put(NorviRexContract.MatchPlayerBowl.C_EXTRARUN, getExtraRun());
		cv.put(NorviRexContract.MatchPlayerBowl.C_BALLS, getBalls());
		cv.put(NorviRexContract.MatchPlayerBowl.C_BONUS_RUNS, getBonusRuns());

		return cv;
	}

	/**
	 * Builds totals from an aggregate query row that has a column literally named balls, with the
	 * identity fields and maidens passed in; the id and bonus runs are not read and stay 0.
	 */
	public PlayerBowlingInfo(Cursor cursor, int matchId, int inning, int teamId, int playerId, int maidens, String createdDate, String modifiedDate) {
		this.setFkMatchId(matchId);
		this.setFkTeamId(teamId);
		this.setInning(inning);
		this.setMaidens(maidens);
		this.setFkPlayerId(playerId);
		int balls = cursor.getInt(cursor.getColumnIndex("balls"));
		// Overs come from the ball count: 14 balls gives 2.2 and 6 balls gives 1.0, whereas
		// updateOvers would write 1.
		this.setOvers(balls / 6 + "." + (balls % 6));
		this.setRn0s(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_RN0s)));
		this.setRn4s(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_RN4s)));
		this.setRn6s(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_RN6s)));
		this.setWide(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_WIDES)));
		this.setNoBall(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_NOBALL)));
		this.setRun(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_RUNS)));
		this.setWickets(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_WICKETS)));
		this.setCreatedDate(createdDate);
		this.setModifiedDate(modifiedDate);
		this.setExtraTypeRunWide(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_WIDE)));
		this.setExtraTypeRunNoBall(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_NOBALL)));
		this.setExtraRun(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchPlayerBowl.C_EXTRARUN)));
		this.setBalls(balls);
		// Same economy guard as the single-row Cursor constructor, applied here to the derived
		// overs text.
		if(!Utils.isEmptyString(getOvers()) && Float.valueOf(getOvers()) != 0 && getRun() != 0){
			this.setEconomyRate(Utils.getEconomy(getRun(), getOvers()));
		}else{
			this.setEconomyRate(0);
		}

	}

	/**
	 * Required keys use get methods that throw JSONException; the catch only prints the trace, so
	 * fields set before a missing key keep their values and the rest stay at their defaults.
	 */
	public PlayerBowlingInfo(JSONObject json) {
		try {
			this.setPkPlayerBowlId(json.getLong(NorviRexContract.MatchPlayerBowl.C_PK_PLAYERBOWLID));
			this.setFkTeamId(json.getInt(NorviRexContract.MatchPlayerBowl.C_FK_TEAMID));
			this.setFkMatchId(json.getInt(NorviRexContract.MatchPlayerBowl.C_FK_MATCHID));
			this.setFkPlayerId(json.getInt(NorviRexContract.MatchPlayerBowl.C_FK_PLAYERID));
			this.setOvers(json.getString(NorviRexContract.MatchPlayerBowl.C_OVERS));
			this.setMaidens(json.getInt(NorviRexContract.MatchPlayerBowl.C_MAIDENS));
			// Accepts either naming of the dot, four and six counts, the C_RN set written by
			// toJSON or the C_ set written by toJSONForSync; whether the dot key is present
			// decides the naming for all three.
			if(json.has(NorviRexContract.MatchPlayerBowl.C_RN0s)){
				this.setRn0s(json.getInt(NorviRexContract.MatchPlayerBowl.C_RN0s));
				this.setRn4s(json.getInt(NorviRexContract.MatchPlayerBowl.C_RN4s));
				this.setRn6s(json.getInt(NorviRexContract.MatchPlayerBowl.C_RN6s));
			}else{
				this.setRn0s(json.getInt(NorviRexContract.MatchPlayerBowl.C_0s));
				this.setRn4s(json.getInt(NorviRexContract.MatchPlayerBowl.C_4s));
				this.setRn6s(json.getInt(NorviRexContract.MatchPlayerBowl.C_6s));
			}
			this.setWide(json.getInt(NorviRexContract.MatchPlayerBowl.C_WIDES));
			this.setNoBall(json.getInt(NorviRexContract.MatchPlayerBowl.C_NOBALL));
			this.setRun(json.getInt(NorviRexContract.MatchPlayerBowl.C_RUNS));
			this.setWickets(json.getInt(NorviRexContract.MatchPlayerBowl.C_WICKETS));
			// The value is read as a double and narrowed to float.
			this.setEconomyRate((float) json.getDouble(NorviRexContract.MatchPlayerBowl.C_ECONOMYRATE));
			// Optional keys fall back to empty text or 0 when absent, without throwing.
			this.setCreatedDate(json.optString(NorviRexContract.MatchPlayerBowl.C_createdDate));
			this.setModifiedDate(json.optString(NorviRexContract.MatchPlayerBowl.C_modifiedDate));
			this.setInning(json.optInt(NorviRexContract.MatchPlayerBowl.C_INNING));
			this.setExtraTypeRunWide(json.optInt(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_WIDE));
			this.setExtraTypeRunNoBall(json.optInt(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_NOBALL));
			this.setExtraRun(json.optInt(NorviRexContract.MatchPlayerBowl.C_EXTRARUN));
			this.setBalls(json.optInt(NorviRexContract.MatchPlayerBowl.C_BALLS));
			this.setBonusRuns(json.optInt(NorviRexContract.MatchPlayerBowl.C_BONUS_RUNS));

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The key set matches getContentValues except that the id is always included, so the JSON
	 * constructor can read every value back.
	 */
	public JSONObject toJSON() {

		JSONObject json = new JSONObject();
		try {
			json.put(NorviRexContract.MatchPlayerBowl.C_PK_PLAYERBOWLID, this.getPkPlayerBowlId());
			json.put(NorviRexContract.MatchPlayerBowl.C_FK_TEAMID, this.getFkTeamId());
			json.put(NorviRexContract.MatchPlayerBowl.C_FK_MATCHID, this.getFkMatchId());
			json.put(NorviRexContract.MatchPlayerBowl.C_FK_PLAYERID, this.getFkPlayerId());
			json.put(NorviRexContract.MatchPlayerBowl.C_OVERS, this.getOvers());
			json.put(NorviRexContract.MatchPlayerBowl.C_MAIDENS, this.getMaidens());
			json.put(NorviRexContract.MatchPlayerBowl.C_RN0s, this.getRn0s());
			json.put(NorviRexContract.MatchPlayerBowl.C_RN4s, this.getRn4s());
			json.put(NorviRexContract.MatchPlayerBowl.C_RN6s, this.getRn6s());
			json.put(NorviRexContract.MatchPlayerBowl.C_WIDES, this.getWide());
			json.put(NorviRexContract.MatchPlayerBowl.C_NOBALL, this.getNoBall());
			json.put(NorviRexContract.MatchPlayerBowl.C_RUNS, this.getRun());
			json.put(NorviRexContract.MatchPlayerBowl.C_WICKETS, this.getWickets());
			json.put(NorviRexContract.MatchPlayerBowl.C_ECONOMYRATE, this.getEconomyRate());
			json.put(NorviRexContract.MatchPlayerBowl.C_createdDate, this.getCreatedDate());
			json.put(NorviRexContract.MatchPlayerBowl.C_modifiedDate, this.getModifiedDate());
			json.put(NorviRexContract.MatchPlayerBowl.C_INNING, this.getInning());
			json.put(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_WIDE, this.getExtraTypeRunWide());
			json.put(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_NOBALL, this.getExtraTypeRunNoBall());
			json.put(NorviRexContract.MatchPlayerBowl.C_EXTRARUN, this.getExtraRun());
			json.put(NorviRexContract.MatchPlayerBowl.C_BALLS, this.getBalls());
			json.put(NorviRexContract.MatchPlayerBowl.C_BONUS_RUNS, this.getBonusRuns());
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return json;
	}
	/**
	 * Identical to toJSON except that the dot, four and six counts go under the C_0s, C_4s and
	 * C_6s keys.
	 */
	public JSONObject toJSONForSync() {

		JSONObject json = new JSONObject();
		try {
			json.put(NorviRexContract.MatchPlayerBowl.C_PK_PLAYERBOWLID, this.getPkPlayerBowlId());
			json.put(NorviRexContract.MatchPlayerBowl.C_FK_TEAMID, this.getFkTeamId());
			json.put(NorviRexContract.MatchPlayerBowl.C_FK_MATCHID, this.getFkMatchId());
			json.put(NorviRexContract.MatchPlayerBowl.C_FK_PLAYERID, this.getFkPlayerId());
			json.put(NorviRexContract.MatchPlayerBowl.C_OVERS, this.getOvers());
			json.put(NorviRexContract.MatchPlayerBowl.C_MAIDENS, this.getMaidens());
			json.put(NorviRexContract.MatchPlayerBowl.C_0s, this.getRn0s());
			json.put(NorviRexContract.MatchPlayerBowl.C_4s, this.getRn4s());
			json.put(NorviRexContract.MatchPlayerBowl.C_6s, this.getRn6s());
			json.put(NorviRexContract.MatchPlayerBowl.C_WIDES, this.getWide());
			json.put(NorviRexContract.MatchPlayerBowl.C_NOBALL, this.getNoBall());
			json.put(NorviRexContract.MatchPlayerBowl.C_RUNS, this.getRun());
			json.put(NorviRexContract.MatchPlayerBowl.C_WICKETS, this.getWickets());
			json.put(NorviRexContract.MatchPlayerBowl.C_ECONOMYRATE, this.getEconomyRate());
			json.put(NorviRexContract.MatchPlayerBowl.C_createdDate, this.getCreatedDate());
			json.put(NorviRexContract.MatchPlayerBowl.C_modifiedDate, this.getModifiedDate());
			json.put(NorviRexContract.MatchPlayerBowl.C_INNING, this.getInning());
			json.put(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_WIDE, this.getExtraTypeRunWide());
			json.put(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_NOBALL, this.getExtraTypeRunNoBall());
			json.put(NorviRexContract.MatchPlayerBowl.C_EXTRARUN, this.getExtraRun());
			json.put(NorviRexContract.MatchPlayerBowl.C_BALLS, this.getBalls());
			json.put(NorviRexContract.MatchPlayerBowl.C_BONUS_RUNS, this.getBonusRuns());
			
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return json;
	}

	/**
	 * Narrow update sets for the scoring paths, each holding only the columns its update method
	 * changes; this one pairs wickets with the dot count.
	 */
	public ContentValues getContentValueWicketUpdate() {
		ContentValues cv = new ContentValues();
		cv.put(NorviRexContract.MatchPlayerBowl.C_WICKETS, getWickets());
		cv.put(NorviRexContract.MatchPlayerBowl.C_RN0s, getRn0s());
		return cv;
	}

	/**
	 * Maidens are only ever set from outside, because no method in this class computes them.
	 */
	public ContentValues getContentValuesMaidenUpdate() {
		ContentValues cv = new ContentValues();
		cv.put(NorviRexContract.MatchPlayerBowl.C_MAIDENS, getMaidens());
		return cv;
	}

	/**
	 * Covers every counter the run-given methods touch, including bonus runs.
	 */
	public ContentValues getContentValueRunGiven() {
		ContentValues cv = new ContentValues();
		cv.put(NorviRexContract.MatchPlayerBowl.C_RUNS, getRun());
		cv.put(NorviRexContract.MatchPlayerBowl.C_RN0s, getRn0s());
		cv.put(NorviRexContract.MatchPlayerBowl.C_RN4s, getRn4s());
		cv.put(NorviRexContract.MatchPlayerBowl.C_RN6s, getRn6s());
		cv.put(NorviRexContract.MatchPlayerBowl.C_WIDES, getWide());
		cv.put(NorviRexContract.MatchPlayerBowl.C_NOBALL, getNoBall());
		cv.put(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_WIDE, getExtraTypeRunWide());
		cv.put(NorviRexContract.MatchPlayerBowl.C_EXTRATYPERUN_NOBALL, getExtraTypeRunNoBall());
		cv.put(NorviRexContract.MatchPlayerBowl.C_EXTRARUN, getExtraRun());
		cv.put(NorviRexContract.MatchPlayerBowl.C_BONUS_RUNS, getBonusRuns());
		return cv;
	}

	/**
	 * Pairs the overs text with the ball tally, the two values advanced by updateOvers and
	 * updateBalls.
	 */
	public ContentValues getContentValueOverUpdate() {
		ContentValues cv = new ContentValues();
		cv.put(NorviRexContract.MatchPlayerBowl.C_OVERS, getOvers());
		cv.put(NorviRexContract.MatchPlayerBowl.C_BALLS, getBalls());
		return cv;
	}

	/**
	 * Holds only the modified date, for touching a row without changing its figures.
	 */
	public ContentValues getContentValueDateUpdate() {
		ContentValues cv = new ContentValues();
		cv.put(NorviRexContract.MatchPlayerBowl.C_modifiedDate, getModifiedDate());
		return cv;
	}
}
