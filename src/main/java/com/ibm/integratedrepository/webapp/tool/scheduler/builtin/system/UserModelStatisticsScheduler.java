/*
 * Counts the stored user models by their model type and returns the counts as a
 * UserModelStatistics record. generateStatistics does the counting, and getStatisticsPersister
 * gives the abstract base class the persister for that record type. The display name and
 * description come from the built-in message texts in the JVM default locale, not in a request
 * user's locale.
 */
package com.ibm.integratedrepository.webapp.tool.scheduler.builtin.system;

import com.ibm.integratedrepository.webapp.database.AbstractLogDbPersister;
import com.ibm.integratedrepository.webapp.model.log.UserModelStatistics;
import com.ibm.integratedrepository.webapp.model.log.UserModelStatisticsPersister;
import com.ibm.integratedrepository.webapp.model.user.User;
import com.ibm.integratedrepository.webapp.model.user.UserModelType;
import com.ibm.integratedrepository.webapp.model.user.UserPersister;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

@ApplicationScoped
public class UserModelStatisticsScheduler extends AbstractModelStatisticsScheduler<UserModelStatistics> {

	@Inject
	private UserModelStatisticsPersister userModelStatisticsPersister;

	@Inject
	private UserPersister userPersister;

	protected String getDisplayName() {
		return getBuiltInMessageText().getMessageTextSafely("USER_MODEL_STATISTICS.DISPLAY_NAME", //$NON-NLS-1$
				Locale.getDefault());
	}

	protected String getDescription() {
		return getBuiltInMessageText().getMessageTextSafely("USER_MODEL_STATISTICS.DESCRIPTION", //$NON-NLS-1$
				Locale.getDefault());
	}

	/* (non-Javadoc)
	 * @see com.ibm.integratedrepository.webapp.tool.scheduler.builtin.system.AbstractModelStatisticsScheduler#generateStatistics(java.util.Map)
	 */
	@Override
	protected UserModelStatistics generateStatistics(final Map<String, String> parameters) {

		final UserModelStatistics stats = new UserModelStatistics();

		// Loads the users that match a fresh query from the inherited factory. The total set below
		// is the size of this list.
		final List<User> users = this.userPersister.find(this.modelQueryFactory.newQuery());
		long numOfSuperUsers = 0;
		long numOfAdministrators = 0;
		long numOfAdvancedUsers = 0;
		long numOfNormalUsers = 0;
		long numOfViewers = 0;

		// Each user adds to at most one counter. A type that matches none of the five is counted
		// only in the total. For example, users typed SuperUser, Viewer and an unknown type give 1
		// super user, 1 viewer and a total of 3.
		for (final User user : users) {
			final String userType = user.getModelType();

			// equals is called on the constant's model type, so a user whose type is null just
			// stays unmatched instead of throwing.
			if (UserModelType.SuperUser.getModelType().equals(userType)) {
				numOfSuperUsers ++;
			} else if (UserModelType.Administrator.getModelType().equals(userType)) {
				numOfAdministrators ++;
			} else if (UserModelType.AdvancedUser.getModelType().equals(userType)) {
				numOfAdvancedUsers ++;
			} else if (UserModelType.NormalUser.getModelType().equals(userType)) {
				numOfNormalUsers ++;
			} else if (UserModelType.Viewer.getModelType().equals(userType)) {
				numOfViewers ++;
			}
		}

		stats.setNumOfSuperUsers(numOfSuperUsers);
		stats.setNumOfAdministrators(numOfAdministrators);
		stats.setNumOfAdvancedUsers(numOfAdvancedUsers);
		stats.setNumOfNormalUsers(numOfNormalUsers);
		stats.setNumOfViewers(numOfViewers);
		// The total is the list size, not the sum of the five counters, so it can be larger when
		// some types are unmatched.
		stats.setTotalNumOfUserModels(users.size());

		return stats;
	}

	/* (non-Javadoc)
	 * @see com.ibm.integratedrepository.webapp.tool.scheduler.builtin.system.AbstractModelStatisticsScheduler#getStatisticsPersister()
	 */
	@Override
	protected AbstractLogDbPersister<UserModelStatistics> getStatisticsPersister() {
		return userModelStatisticsPersister;
	}
}
